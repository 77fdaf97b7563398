/*
 * Forwards a failed period request to HomeFragment's onPeriodError. The protocol id, error code,
 * sub-code and message are passed in the same order, with no handling here.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

final class HomePeriodErrorListener implements Request.FailResponseListener {
    private final HomeFragment fragment;

    private HomePeriodErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    public static Request.FailResponseListener create(HomeFragment fragment) {
        return new HomePeriodErrorListener(fragment);
    }

    @Override
    public void onFailure(int protocolId, int error, int subCode, String message) {
        this.fragment.onPeriodError(protocolId, error, subCode, message);
    }
}
