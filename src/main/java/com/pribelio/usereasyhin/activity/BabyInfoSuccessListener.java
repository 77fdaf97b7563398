/*
 * Passes a successful request's tag and its response, cast to String, to
 * BabyInfoActivity.onDeleteSuccess; a response of another type would throw ClassCastException, and
 * instances come only from the static factory.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class BabyInfoSuccessListener implements Request.SuccessResponseListener {
    private final BabyInfoActivity activity;

    private BabyInfoSuccessListener(BabyInfoActivity babyInfoActivity) {
        activity = babyInfoActivity;
    }

    public static Request.SuccessResponseListener createSuccessListener(BabyInfoActivity babyInfoActivity) {
        return new BabyInfoSuccessListener(babyInfoActivity);
    }

    @Override
    public void onSuccess(int customTag, Object obj) {
        activity.onDeleteSuccess(customTag, (String) obj);
    }
}
