/*
 * Delivers a successful response to AddFirstBabyActivity.onRegisterResult after casting the
 * payload to RegisterRequest.CommonResult.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class AddFirstBabyResultListener implements Request.SuccessResponseListener {
    private final AddFirstBabyActivity activity;

    private AddFirstBabyResultListener(AddFirstBabyActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(AddFirstBabyActivity activity) {
        return new AddFirstBabyResultListener(activity);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // The cast throws ClassCastException if the request hands back any other type; a null
        // payload passes through as null.
        activity.onRegisterResult(branchPosition, (RegisterRequest.CommonResult) object);
    }
}
