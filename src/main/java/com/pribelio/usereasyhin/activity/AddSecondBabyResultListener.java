/*
 * Shared stateless listener that forwards a success payload, cast to RegisterRequest.CommonResult,
 * to the static AddSecondBabyActivity.postHomeRefresh.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class AddSecondBabyResultListener implements Request.SuccessResponseListener {
    /**
     * One instance serves every request, since it holds no fields and calls only a static method.
     */
    private static final AddSecondBabyResultListener instance = new AddSecondBabyResultListener();

    private AddSecondBabyResultListener() {
    }

    public static Request.SuccessResponseListener getInstance() {
        return instance;
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        AddSecondBabyActivity.postHomeRefresh(branchPosition, (RegisterRequest.CommonResult) object);
    }
}
