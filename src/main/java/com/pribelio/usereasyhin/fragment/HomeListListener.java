/*
 * Passes a successful response to HomeFragment's onConsultDoctorsLoaded with its integer id. The
 * payload is cast to a raw List, so the request must return a list.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

import java.util.List;

final class HomeListListener implements Request.SuccessResponseListener {
    private final HomeFragment fragment;

    private HomeListListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.SuccessResponseListener create(HomeFragment fragment) {
        return new HomeListListener(fragment);
    }

    @Override
    public void onSuccess(int i, Object object) {
        this.fragment.onConsultDoctorsLoaded(i, (List) object);
    }
}
