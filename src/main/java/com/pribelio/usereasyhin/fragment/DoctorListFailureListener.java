/*
 * Adapts the request failure callback to the doctor list fragment by passing all four values
 * unchanged to onDoctorsError.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

final class DoctorListFailureListener implements Request.FailResponseListener {
    private final DoctorListFragment fragment;

    private DoctorListFailureListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Static factory returning the interface type; the constructor is private, so instances are
     * made only here.
     */
    public static Request.FailResponseListener create(DoctorListFragment fragment) {
        return new DoctorListFailureListener(fragment);
    }

    @Override
    public void onFailure(int id, int status, int error, String message) {
        fragment.onDoctorsError(id, status, error, message);
    }
}
