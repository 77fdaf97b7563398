/*
 * Forwards a failed request's tag, code, error number and message unchanged to
 * BabyInfoActivity.onErrorMessage, a separate failure path from the one BabyInfoFailListener
 * feeds; instances come only from the static factory.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class BabyInfoRequestFailListener implements Request.FailResponseListener {
    private final BabyInfoActivity activity;

    private BabyInfoRequestFailListener(BabyInfoActivity babyInfoActivity) {
        activity = babyInfoActivity;
    }

    public static Request.FailResponseListener createRequestFailListener(BabyInfoActivity babyInfoActivity) {
        return new BabyInfoRequestFailListener(babyInfoActivity);
    }

    @Override
    public void onFailure(int customTag, int code, int errnum, String errMsg) {
        activity.onErrorMessage(customTag, code, errnum, errMsg);
    }
}
