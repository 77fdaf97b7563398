/*
 * Stateless error callback shared as one instance: each error code goes to the static
 * SettingActivity.logError, so no activity reference is held.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.utils.JsonRequest;

final class SettingIntCallback implements JsonRequest.IntCallback {

    private static final SettingIntCallback INSTANCE = new SettingIntCallback();

    private SettingIntCallback(){}

    public static JsonRequest.IntCallback create() {
        return INSTANCE;
    }

    @Override
    public void onError(int errCode) {
        SettingActivity.logError(errCode);
    }
}
