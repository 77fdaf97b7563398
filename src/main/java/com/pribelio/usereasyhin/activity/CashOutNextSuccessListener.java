/*
 * Passes a successful request's tag and its response, cast to RegisterRequest.CommonResult, to
 * CashOutNextActivity.onWithdrawSuccess; any other type throws ClassCastException, and instances
 * come only from the static factory.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class CashOutNextSuccessListener implements Request.SuccessResponseListener {
    private final CashOutNextActivity activity;

    private CashOutNextSuccessListener(CashOutNextActivity cashOutNextActivity) {
        activity = cashOutNextActivity;
    }

    public static Request.SuccessResponseListener createSuccessListener(CashOutNextActivity cashOutNextActivity) {
        return new CashOutNextSuccessListener(cashOutNextActivity);
    }

    @Override
    public void onSuccess(int customTag, Object obj) {
        activity.onWithdrawSuccess(customTag, (RegisterRequest.CommonResult) obj);
    }
}
