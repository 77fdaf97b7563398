/*
 * Delivers a successful response, cast to RegisterRequest.CommonResult, to
 * UserInfoActivity.onSaveSuccess along with its branch position.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class UserInfoSuccessListener implements Request.SuccessResponseListener {
    private final UserInfoActivity activity;

    private UserInfoSuccessListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(UserInfoActivity activity) {
        return new UserInfoSuccessListener(activity);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // A payload of any other type throws ClassCastException here.
        activity.onSaveSuccess(branchPosition, (RegisterRequest.CommonResult) object);
    }
}
