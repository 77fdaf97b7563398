/*
 * Reports a JsonRequest error to SystemMsgActivity.onLoadError with just the integer code; unlike
 * the shared SettingIntCallback, each instance holds its own activity.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.utils.JsonRequest;

final class SystemMsgIntCallback implements JsonRequest.IntCallback {

    private final SystemMsgActivity activity;

    private SystemMsgIntCallback(SystemMsgActivity activity) {
        this.activity = activity;
    }

    public static JsonRequest.IntCallback create(SystemMsgActivity activity) {
        return new SystemMsgIntCallback(activity);
    }

    @Override
    public void onError(int errorCode) {
        activity.onLoadError(errorCode);
    }
}
