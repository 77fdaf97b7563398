/*
 * Sends successful replies to SettingActivity.showFailMessage with the request code and the
 * content cast to RegisterRequest.CommonResult, leaving that method to decide what to show from
 * them.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class SettingResultListener implements Request.SuccessResponseListener {

    private final SettingActivity activity;

    private SettingResultListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(SettingActivity activity) {
        return new SettingResultListener(activity);
    }


    @Override
    public void onSuccess(int reqCode, Object content) {
        activity.showFailMessage(reqCode, (RegisterRequest.CommonResult) content);
    }
}
