/*
 * On each broadcast it receives, checks through NetWorkUtil whether a network is usable and posts
 * Constants.NetworkType.RECONNECT or DISCONNECT to the default EventBus for subscribers to react
 * to.
 */
package com.pribelio.usereasyhin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribelio.common.utils.Constants;
import com.pribelio.common.utils.NetWorkUtil;

import de.greenrobot.event.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Constants.NetworkType type = NetWorkUtil.IsNetWorkEnable(context) ?
                Constants.NetworkType.RECONNECT : Constants.NetworkType.DISCONNECT;
        EventBus.getDefault().post(type);
    }
}
