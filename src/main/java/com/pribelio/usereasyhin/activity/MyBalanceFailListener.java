/*
 * Reports each request failure to MyBalanceActivity.onLoadError with all four failure values
 * untouched; no filtering or retry happens here, so the activity must handle every error code
 * itself.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class MyBalanceFailListener implements Request.FailResponseListener {

    private final MyBalanceActivity activity;

    private MyBalanceFailListener(MyBalanceActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(MyBalanceActivity activity) {
        return new MyBalanceFailListener(activity);
    }

    @Override
    public void onFailure(int reqCode, int errCode, int errSubCode, String errMsg) {
        activity.onLoadError(reqCode, errCode, errSubCode, errMsg);
    }
}
