/*
 * Dialog button listener that opens the system wireless settings screen through the context it was
 * built with.
 */
package com.pribelio.common.utils.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 设置按钮的 监听事件 打开无线网络设置
 */
final class WirelessSettingsListener implements DialogInterface.OnClickListener {
    final Context context;

    WirelessSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The dialog is not dismissed here; the settings screen opens over it.
        context.startActivity(intent);
    }
}
