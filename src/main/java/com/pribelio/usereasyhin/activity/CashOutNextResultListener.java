/*
 * Holds the openId used in a bind request. On success it passes that openId, the response's tag
 * and the response cast to RegisterRequest.CommonResult to onBindWeChatSuccess. A response of
 * another type throws ClassCastException.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class CashOutNextResultListener implements Request.SuccessResponseListener {
    private final CashOutNextActivity activity;
    private final String openId;

    private CashOutNextResultListener(CashOutNextActivity cashOutNextActivity, String openId1) {
        activity = cashOutNextActivity;
        openId = openId1;
    }

    public static Request.SuccessResponseListener createResultListener(CashOutNextActivity cashOutNextActivity, String openId1) {
        return new CashOutNextResultListener(cashOutNextActivity, openId1);
    }

    @Override
    public void onSuccess(int customTag, Object obj) {
        activity.onBindWeChatSuccess(openId, customTag, (RegisterRequest.CommonResult) obj);
    }
}
