/*
 * Volley listener that hands the raw response string to SystemMsgActivity.onMessagesLoaded; any
 * parsing of the text happens in the activity, not here.
 */
package com.pribelio.usereasyhin.activity;

import com.android.volley.Response;

final class SystemMsgResponseListener implements Response.Listener<String> {

    private final SystemMsgActivity activity;

    private SystemMsgResponseListener(SystemMsgActivity activity) {
        this.activity = activity;
    }

    public static Response.Listener create(SystemMsgActivity activity) {
        return new SystemMsgResponseListener(activity);
    }

    @Override
    public void onResponse(String response) {
        activity.onMessagesLoaded(response);
    }
}
