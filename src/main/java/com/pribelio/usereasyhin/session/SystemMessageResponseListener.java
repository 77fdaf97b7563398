package com.pribelio.usereasyhin.session;

import android.content.Context;

import com.android.volley.Response;

/**
 * Hands the system message list's JSON text to NotificationHelper.onSystemMessageLoaded with the
 * context it was made with.
 */
final class SystemMessageResponseListener implements Response.Listener<String> {
    private final Context context;

    private SystemMessageResponseListener(Context context) {
        this.context = context;
    }

    public static Response.Listener<String> create(Context context) {
        return new SystemMessageResponseListener(context);
    }

    @Override
    public void onResponse(String response) {
        NotificationHelper.onSystemMessageLoaded(context, response);
    }
}
