/*
 * Forwards every request failure to InputExpectedDayActivity.onSubmitError with the request code,
 * error code, sub-code and message unchanged, so the activity alone decides how each error is
 * shown.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class InputExpectedDayFailListener implements Request.FailResponseListener {

    private final InputExpectedDayActivity activity;

    private InputExpectedDayFailListener(InputExpectedDayActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance, and each
     * call makes a new one.
     */
    public static Request.FailResponseListener create(InputExpectedDayActivity activity) {
        return new InputExpectedDayFailListener(activity);
    }

    @Override
    public void onFailure(int reqCode, int errCode, int errSubCode, String errMsg) {
        activity.onSubmitError(reqCode, errCode, errSubCode, errMsg);
    }
}
