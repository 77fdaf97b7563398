/*
 * Relays a failed request to UserInfoActivity.onSaveError with the branch position, isRetry value,
 * status code and message unchanged.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class UserInfoFailListener implements Request.FailResponseListener {
    private final UserInfoActivity activity;

    private UserInfoFailListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static Request.FailResponseListener create(UserInfoActivity activity) {
        // The private constructor makes this factory the only way to obtain one.
        return new UserInfoFailListener(activity);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        activity.onSaveError(branchPosition, isRetry, statusCode, message);
    }
}
