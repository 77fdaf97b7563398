/*
 * Shared, stateless Volley listener that passes each string response to the static
 * WelcomeActivity.logResponse.
 */
package com.pribelio.usereasyhin.activity;

import com.android.volley.Response;

final class VolleyStringResponseListener implements Response.Listener<String> {
    /**
     * Holds no state, so one instance serves every request.
     */
    private static final VolleyStringResponseListener instance = new VolleyStringResponseListener();

    private VolleyStringResponseListener() {
    }

    public static Response.Listener<String> getInstance() {
        return instance;
    }

    @Override
    public void onResponse(String response) {
        WelcomeActivity.logResponse(response);
    }
}
