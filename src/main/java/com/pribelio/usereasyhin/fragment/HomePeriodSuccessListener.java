/*
 * Forwards a successful period request to HomeFragment's onPeriodLoaded with its protocol id. The
 * payload is cast to PatientPeriod, so the request must deliver that type.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.entity.PatientPeriod;

final class HomePeriodSuccessListener implements Request.SuccessResponseListener {
    private final HomeFragment fragment;

    private HomePeriodSuccessListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.SuccessResponseListener create(HomeFragment fragment) {
        return new HomePeriodSuccessListener(fragment);
    }

    @Override
    public void onSuccess(int protocolId, Object object) {
        this.fragment.onPeriodLoaded(protocolId, (PatientPeriod) object);
    }
}
