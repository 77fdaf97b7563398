/*
 * Implements Request.FailResponseBack, whose post callback carries content alongside the error
 * code and message, and forwards all of it to SettingActivity.onUpdateResponse with the content
 * cast to RegisterRequest.CommonResult; this callback has no error sub-code.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class SettingFailCallback implements Request.FailResponseBack {

    private final SettingActivity activity;

    private SettingFailCallback(SettingActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseBack create(SettingActivity activity) {
        return new SettingFailCallback(activity);
    }

    @Override
    public void post(int reqCode, int errCode, String errMsg, Object content) {
        activity.onUpdateResponse(reqCode, errCode, errMsg, (RegisterRequest.CommonResult) content);
    }
}
