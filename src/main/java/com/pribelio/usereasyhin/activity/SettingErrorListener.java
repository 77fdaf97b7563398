/*
 * Sends request failures to SettingActivity.onLogoutFailure; SettingFailListener sends them to
 * onRequestError instead, so the listener a request is given decides which handler reports its
 * failure.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class SettingErrorListener implements Request.FailResponseListener {

    private final SettingActivity activity;

    private SettingErrorListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(SettingActivity activity) {
        return new SettingErrorListener(activity);
    }

    @Override
    public void onFailure(int reqCode, int errCode, int errSubCode, String errMsg) {
        activity.onLogoutFailure(reqCode, errCode, errSubCode, errMsg);
    }
}
