/*
 * Forwards request failures to HomeFragment's onDoctorsError, passing the three integer codes and
 * the message through unchanged and keeping no state of its own.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

final class HomeErrorDelegate implements Request.FailResponseListener {
    private final HomeFragment fragment;

    private HomeErrorDelegate(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.FailResponseListener create(HomeFragment fragment) {
        return new HomeErrorDelegate(fragment);
    }

    @Override
    public void onFailure(int i, int i2, int i3, String s) {
        this.fragment.onDoctorsError(i, i2, i3, s);
    }
}
