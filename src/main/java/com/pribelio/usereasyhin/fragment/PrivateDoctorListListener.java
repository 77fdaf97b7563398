/*
 * Hands a successful response to PrivateDoctorFragment's onDoctorsLoaded with its integer id. The
 * payload is cast to a raw List, so the request must return list data.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

import java.util.List;

final class PrivateDoctorListListener implements Request.SuccessResponseListener {
    private final PrivateDoctorFragment fragment;

    private PrivateDoctorListListener(PrivateDoctorFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.SuccessResponseListener create(PrivateDoctorFragment fragment) {
        return new PrivateDoctorListListener(fragment);
    }

    @Override
    public void onSuccess(int i, Object object) {
        this.fragment.onDoctorsLoaded(i, (List) object);
    }
}
