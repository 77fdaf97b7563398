/*
 * Forwards a failed request's id, status, error and message, in that order, to
 * EmergencyDoctorListFragment.onConsultError.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

final class EmergencyDoctorListErrorListener implements Request.FailResponseListener {
    private final EmergencyDoctorListFragment fragment;

    private EmergencyDoctorListErrorListener(EmergencyDoctorListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sole way to build one, since the constructor is private; each call makes a new instance
     * bound to the given fragment.
     */
    public static Request.FailResponseListener create(EmergencyDoctorListFragment fragment) {
        return new EmergencyDoctorListErrorListener(fragment);
    }

    @Override
    public void onFailure(int id, int status, int error, String message) {
        fragment.onConsultError(id, status, error, message);
    }
}
