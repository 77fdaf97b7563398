/*
 * Reports a failed request to UseCashCouponActivity.onCouponListFailure, adding the position
 * captured at creation ahead of the callback's own four arguments.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class UseCouponListFailListener implements Request.FailResponseListener {
    private final UseCashCouponActivity activity;
    private final int position;

    private UseCouponListFailListener(UseCashCouponActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Request.FailResponseListener create(UseCashCouponActivity activity, int position) {
        return new UseCouponListFailListener(activity, position);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        // The captured position and branchPosition are both ints, so their order must match the
        // activity method's parameters.
        activity.onCouponListFailure(position, branchPosition, isRetry, statusCode, message);
    }
}
