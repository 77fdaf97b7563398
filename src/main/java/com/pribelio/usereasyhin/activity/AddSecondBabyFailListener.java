package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

/**
 * Keeps no activity reference; only the position is captured, and the failure goes to a static
 * method.
 */
final class AddSecondBabyFailListener implements Request.FailResponseListener {
    private final int position;

    private AddSecondBabyFailListener(int position) {
        this.position = position;
    }

    public static Request.FailResponseListener create(int position) {
        return new AddSecondBabyFailListener(position);
    }

    @Override
    public void onFailure(int branchPosition, int isRetry, int statusCode, String message) {
        AddSecondBabyActivity.showAddBabyFailure(position, branchPosition, isRetry, statusCode, message);
    }
}
