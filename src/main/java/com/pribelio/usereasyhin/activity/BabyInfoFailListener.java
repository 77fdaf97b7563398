/*
 * Forwards a failed request's tag, code, error number and message unchanged to
 * BabyInfoActivity.onRequestFailure, which decides how to report it; instances come only from the
 * static factory, because the constructor is private.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class BabyInfoFailListener implements Request.FailResponseListener {
    private final BabyInfoActivity activity;

    private BabyInfoFailListener(BabyInfoActivity babyInfoActivity) {
        activity = babyInfoActivity;
    }

    public static Request.FailResponseListener createFailListener(BabyInfoActivity babyInfoActivity) {
        return new BabyInfoFailListener(babyInfoActivity);
    }

    @Override
    public void onFailure(int customTag, int code, int errnum, String errMsg) {
        activity.onRequestFailure(customTag, code, errnum, errMsg);
    }
}
