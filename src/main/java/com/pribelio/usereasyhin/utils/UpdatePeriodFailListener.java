/*
 * Posts integer event 3 on EventBus when the period request fails, so no dialog is shown.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.common.protocol.Request;

import de.greenrobot.event.EventBus;

final class UpdatePeriodFailListener implements Request.FailResponseListener {
    @Override
    public void onFailure(int id, int what, int extra, String reason) {
        EventBus.getDefault().post(3);
    }
}
