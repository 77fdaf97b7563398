/*
 * Delivers a successful record list response to EmergencyRecordFragment.onRecordsLoaded, casting
 * the payload to a raw List.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

import java.util.List;

final class EmergencyRecordListSuccessListener implements Request.SuccessResponseListener {
    private final EmergencyRecordFragment fragment;

    private EmergencyRecordListSuccessListener(EmergencyRecordFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.SuccessResponseListener create(EmergencyRecordFragment fragment) {
        return new EmergencyRecordListSuccessListener(fragment);
    }

    @Override
    public void onSuccess(int status, Object result) {
        // A non-List payload throws ClassCastException; null reaches the fragment as null.
        fragment.onRecordsLoaded(status, (List) result);
    }
}
