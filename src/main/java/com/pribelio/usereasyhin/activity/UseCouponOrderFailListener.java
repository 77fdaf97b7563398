/*
 * Relays a failure of the request it is attached to to UseCashCouponActivity.onSubmitFailure,
 * passing all four callback arguments unchanged.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class UseCouponOrderFailListener implements Request.FailResponseListener {
    private final UseCashCouponActivity activity;

    private UseCouponOrderFailListener(UseCashCouponActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener bound to the given activity on every call.
     */
    public static Request.FailResponseListener create(UseCashCouponActivity activity) {
        return new UseCouponOrderFailListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onSubmitFailure(branchPosition, isRetry, statusCode, message);
    }
}
