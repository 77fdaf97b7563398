/*
 * Hands a successful response to LastAdvisoryDoctorFragment's onDoctorsLoaded with its integer id.
 * The payload is cast to a raw List, so the request must return a list.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

import java.util.List;

final class LastAdvisoryListListener implements Request.SuccessResponseListener {
    private final LastAdvisoryDoctorFragment fragment;

    private LastAdvisoryListListener(LastAdvisoryDoctorFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.SuccessResponseListener create(LastAdvisoryDoctorFragment fragment) {
        return new LastAdvisoryListListener(fragment);
    }

    @Override
    public void onSuccess(int i, Object object) {
        this.fragment.onDoctorsLoaded(i, (List) object);
    }
}
