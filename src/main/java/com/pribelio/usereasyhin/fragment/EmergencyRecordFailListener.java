/*
 * Adapts the Request.FailResponseListener callback to EmergencyRecordFragment by passing all four
 * failure values straight to onRequestError.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

final class EmergencyRecordFailListener implements Request.FailResponseListener {

    private final EmergencyRecordFragment fragment;

    /**
     * Only create() builds instances; each listener is tied to one fragment.
     */
    private EmergencyRecordFailListener(EmergencyRecordFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.FailResponseListener create(EmergencyRecordFragment fragment) {
        return new EmergencyRecordFailListener(fragment);
    }

    @Override
    public void onFailure(int requestCode, int resultCode, int errorCode, String msg) {
        fragment.onRequestError(requestCode, resultCode, errorCode, msg);
    }
}
