/*
 * Delivers a loaded list to UseCashCouponActivity.onCouponsLoaded together with the position
 * captured at creation and the branch position.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

import java.util.List;

final class UseCouponListSuccessListener implements Request.SuccessResponseListener {
    private final UseCashCouponActivity activity;
    private final int position;

    private UseCouponListSuccessListener(UseCashCouponActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Request.SuccessResponseListener create(UseCashCouponActivity activity, int position) {
        return new UseCouponListSuccessListener(activity, position);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // The payload is cast to a raw List, so element types are not checked here; a non-List
        // payload throws ClassCastException.
        activity.onCouponsLoaded(position, branchPosition, (List) object);
    }
}
