/*
 * Single shared Volley listener that passes each string response to the static
 * SettingActivity.logResponse; it holds no activity and can be reused across requests.
 */
package com.pribelio.usereasyhin.activity;

import com.android.volley.Response;

final class SettingResponseListener implements Response.Listener<String> {

    private static final SettingResponseListener INSTANCE = new SettingResponseListener();

    private SettingResponseListener(){}

    public static Response.Listener create() {
        return INSTANCE;
    }

    @Override
    public void onResponse(String response) {
        SettingActivity.logResponse(response);
    }
}
