/*
 * Forwards each failure's request code, error code, sub-code and message to
 * SettingActivity.onRequestError, the general error path beside SettingErrorListener, which sends
 * failures to onLogoutFailure.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class SettingFailListener implements Request.FailResponseListener {
    private final SettingActivity activity;

    private SettingFailListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(SettingActivity activity) {
        return new SettingFailListener(activity);
    }

    @Override
    public void onFailure(int reqCode, int errCode, int errSubCode, String errMsg) {
        activity.onRequestError(reqCode, errCode, errSubCode, errMsg);
    }
}
