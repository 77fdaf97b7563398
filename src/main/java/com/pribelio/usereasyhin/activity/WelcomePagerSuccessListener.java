/*
 * Delivers a successful response, cast to RegisterRequest.CommonResult, to
 * WelcomePagerActivity.onLogoutSuccess with its branch position.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class WelcomePagerSuccessListener implements Request.SuccessResponseListener {
    private final WelcomePagerActivity activity;

    private WelcomePagerSuccessListener(WelcomePagerActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(WelcomePagerActivity activity) {
        return new WelcomePagerSuccessListener(activity);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // Any other payload type throws ClassCastException here.
        activity.onLogoutSuccess(branchPosition, (RegisterRequest.CommonResult) object);
    }
}
