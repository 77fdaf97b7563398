/*
 * Passes each successful reply to SettingActivity.onLogoutSuccess with the request code and the
 * content cast to RegisterRequest.CommonResult; the cast throws ClassCastException if the content
 * has another type.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class SettingSuccessListener implements Request.SuccessResponseListener {

    private final SettingActivity activity;

    private SettingSuccessListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(SettingActivity activity) {
        return new SettingSuccessListener(activity);
    }

    @Override
    public void onSuccess(int reqCode, Object content) {
        activity.onLogoutSuccess(reqCode, (RegisterRequest.CommonResult) content);
    }
}
