/*
 * Adapts the order-detail request's failure callback to WXPayEntryActivity by passing all four
 * arguments unchanged to handleOrderFailure, which logs the message and schedules the delayed
 * finish.
 */
package com.pribelio.usereasyhin.wxapi;

import com.pribelio.common.protocol.Request;

final class OrderQueryFailureListener implements Request.FailResponseListener {

    private final WXPayEntryActivity activity;

    private OrderQueryFailureListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(WXPayEntryActivity activity) {
        return new OrderQueryFailureListener(activity);
    }

    @Override
    public void onFailure(int requestCode, int errCode, int eCode, String msg) {
        activity.handleOrderFailure(requestCode, errCode, eCode, msg);
    }
}
