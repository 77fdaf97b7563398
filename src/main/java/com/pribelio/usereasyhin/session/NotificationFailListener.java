/*
 * Shared failure callback for the notification settings request; it passes the failure to
 * NotificationHelper.onNotificationFailed, whose body is empty, so a failed load leaves the stored
 * flags unchanged.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.common.protocol.Request;

final class NotificationFailListener implements Request.FailResponseListener {
    private static final NotificationFailListener INSTANCE = new NotificationFailListener();

    private NotificationFailListener() {

    }

    public static Request.FailResponseListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onFailure(int reqCode, int code, int msgId, String result) {
        NotificationHelper.onNotificationFailed(reqCode, code, msgId, result);
    }
}
