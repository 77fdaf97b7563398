/*
 * Hands a successful response to UserRecognitionActivity.onTypeUpdateSuccess after casting it to
 * RegisterRequest.CommonResult.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class UserRecognitionSuccessListener implements Request.SuccessResponseListener {
    private final UserRecognitionActivity activity;

    private UserRecognitionSuccessListener(UserRecognitionActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(UserRecognitionActivity activity) {
        return new UserRecognitionSuccessListener(activity);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // The cast fails with ClassCastException for any other payload type; null passes through.
        activity.onTypeUpdateSuccess(branchPosition, (RegisterRequest.CommonResult) object);
    }
}
