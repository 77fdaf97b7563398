/*
 * Posts integer event 3 on EventBus whenever the version request fails, whatever the failure
 * details.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.common.protocol.Request;

import de.greenrobot.event.EventBus;

final class UpdateFailListener implements Request.FailResponseListener {

    @Override
    public void onFailure(int id, int what, int extra, String reason) {
        EventBus.getDefault().post(3);
    }
}
