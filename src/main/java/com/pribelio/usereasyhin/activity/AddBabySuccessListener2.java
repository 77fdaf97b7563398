/*
 * Adapts the request layer's success callback to AddBabyActivity: each success goes to
 * onRegisterResult with its request code, and the content is cast to RegisterRequest.CommonResult,
 * so a payload of another type throws ClassCastException.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class AddBabySuccessListener2 implements Request.SuccessResponseListener {

    private final AddBabyActivity activity;

    private AddBabySuccessListener2(AddBabyActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(AddBabyActivity activity) {
        return new AddBabySuccessListener2(activity);
    }

    @Override
    public void onSuccess(int reqCode, Object content) {
        activity.onRegisterResult(reqCode, (RegisterRequest.CommonResult) content);
    }
}
