/*
 * Adapts the order-detail request's success callback to WXPayEntryActivity by forwarding the
 * request code and result to handleOrderStatus, which stores the order and schedules the delayed
 * finish.
 */
package com.pribelio.usereasyhin.wxapi;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.entity.EHOrder;

final class OrderQuerySuccessListener implements Request.SuccessResponseListener {

    private final WXPayEntryActivity activity;

    private OrderQuerySuccessListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(WXPayEntryActivity activity) {
        return new OrderQuerySuccessListener(activity);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        // A non-null result of any type other than EHOrder throws ClassCastException here.
        activity.handleOrderStatus(requestCode, (EHOrder) data);
    }
}
