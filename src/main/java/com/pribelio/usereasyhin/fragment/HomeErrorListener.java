/*
 * Forwards request failures to HomeFragment's onConsultDoctorsError, passing the three integer
 * codes and the message through unchanged and holding only the fragment reference.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

final class HomeErrorListener implements Request.FailResponseListener {
    private final HomeFragment fragment;

    private HomeErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.FailResponseListener create(HomeFragment fragment) {
        return new HomeErrorListener(fragment);
    }

    @Override
    public void onFailure(int i, int i2, int i3, String s) {
        this.fragment.onConsultDoctorsError(i, i2, i3, s);
    }
}
