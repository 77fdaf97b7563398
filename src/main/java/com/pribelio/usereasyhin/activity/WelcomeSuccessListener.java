/*
 * Delivers a successful response to WelcomeActivity.onLogoutSuccess after casting it to
 * RegisterRequest.CommonResult.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class WelcomeSuccessListener implements Request.SuccessResponseListener {
    private final WelcomeActivity activity;

    private WelcomeSuccessListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(WelcomeActivity activity) {
        return new WelcomeSuccessListener(activity);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // A payload of another type makes this cast throw ClassCastException.
        activity.onLogoutSuccess(branchPosition, (RegisterRequest.CommonResult) object);
    }
}
