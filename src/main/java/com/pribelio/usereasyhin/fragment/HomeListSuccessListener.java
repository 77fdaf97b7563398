/*
 * Passes a successful response to HomeFragment's onDoctorsLoaded along with its integer id. The
 * payload is cast to a raw List, so this listener expects list results only.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

import java.util.List;

final class HomeListSuccessListener implements Request.SuccessResponseListener {
    private final HomeFragment fragment;

    private HomeListSuccessListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.SuccessResponseListener create(HomeFragment fragment) {
        return new HomeListSuccessListener(fragment);
    }

    @Override
    public void onSuccess(int i, Object object) {
        this.fragment.onDoctorsLoaded(i, (List) object);
    }
}
