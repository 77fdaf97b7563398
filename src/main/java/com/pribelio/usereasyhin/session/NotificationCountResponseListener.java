/*
 * Success callback for the StatusRequest sent by NotificationHelper.requestNotificationSettings;
 * it keeps the context so onNotificationSettingsLoaded can write the flag bits of the Integer
 * result into shared preferences.
 */
package com.pribelio.usereasyhin.session;

import android.content.Context;

import com.pribelio.common.protocol.Request;

final class NotificationCountResponseListener implements Request.SuccessResponseListener {
    private final Context context;

    private NotificationCountResponseListener(Context context) {
        this.context = context;
    }

    public static Request.SuccessResponseListener create(Context context) {
        return new NotificationCountResponseListener(context);
    }

    @Override
    public void onSuccess(int reqCode, Object result) {
        NotificationHelper.onNotificationSettingsLoaded(context, reqCode, (Integer) result);
    }
}
