/*
 * Hands a successful response, cast to EHOrder, to UseCashCouponActivity.onSelectionSaved along
 * with its branch position.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.entity.EHOrder;

final class UseCouponOrderSuccessListener implements Request.SuccessResponseListener {
    private final UseCashCouponActivity activity;

    private UseCouponOrderSuccessListener(UseCashCouponActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(UseCashCouponActivity activity) {
        return new UseCouponOrderSuccessListener(activity);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // Any payload that is not an EHOrder makes the cast throw ClassCastException before the
        // activity is called.
        activity.onSelectionSaved(branchPosition, (EHOrder) object);
    }
}
