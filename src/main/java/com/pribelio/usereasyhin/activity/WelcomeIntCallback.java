/*
 * Single shared callback that reports a JsonRequest error status code to the static
 * WelcomeActivity.logError.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.utils.JsonRequest;

final class WelcomeIntCallback implements JsonRequest.IntCallback {
    private static final WelcomeIntCallback instance = new WelcomeIntCallback();

    private WelcomeIntCallback() {
    }

    public static JsonRequest.IntCallback getInstance() {
        return instance;
    }

    @Override
    public void onError(int statusCode) {
        WelcomeActivity.logError(statusCode);
    }
}
