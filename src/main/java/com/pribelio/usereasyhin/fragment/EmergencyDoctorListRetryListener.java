/*
 * Failure callback bound to one index, so the fragment's onRequestFailed can tell which request
 * slot failed.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

final class EmergencyDoctorListRetryListener implements Request.FailResponseListener {
    private final EmergencyDoctorListFragment fragment;
    /**
     * Fixed at creation and put before the failure arguments; with index 2, a failure reaches
     * onRequestFailed(2, id, status, error, message).
     */
    private final int index;

    private EmergencyDoctorListRetryListener(EmergencyDoctorListFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public static Request.FailResponseListener create(EmergencyDoctorListFragment fragment,
                                                      int index) {
        return new EmergencyDoctorListRetryListener(fragment, index);
    }

    @Override
    public void onFailure(int id, int status, int error, String message) {
        fragment.onRequestFailed(index, id, status, error, message);
    }
}
