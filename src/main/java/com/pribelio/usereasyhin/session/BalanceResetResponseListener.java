/*
 * Success callback for the status reset request sent by NotificationHelper.requestFeedbackCount;
 * it passes the stored index, context, request code and CommonResult to
 * NotificationHelper.onNotificationCleared.
 */
package com.pribelio.usereasyhin.session;

import android.content.Context;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class BalanceResetResponseListener implements Request.SuccessResponseListener {
    /**
     * Same index the request was sent with; 1 clears the balance flag, 2 the cash coupon flag, any
     * other value clears nothing.
     */
    private final int type;
    private final Context context;

    private BalanceResetResponseListener(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    public static Request.SuccessResponseListener create(int index, Context context) {
        return new BalanceResetResponseListener(index, context);
    }

    @Override
    public void onSuccess(int reqCode, Object result) {
        NotificationHelper.onNotificationCleared(type, context, reqCode, (RegisterRequest.CommonResult) result);
    }
}
