/*
 * Forwards request failures to PrivateDoctorFragment's onRequestFailed, passing the three integer
 * codes and the message through unchanged and holding only the fragment.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

final class PrivateDoctorErrorListener implements Request.FailResponseListener {
    private final PrivateDoctorFragment fragment;

    private PrivateDoctorErrorListener(PrivateDoctorFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.FailResponseListener create(PrivateDoctorFragment fragment) {
        return new PrivateDoctorErrorListener(fragment);
    }

    @Override
    public void onFailure(int i, int i2, int i3, String s) {
        this.fragment.onRequestFailed(i, i2, i3, s);
    }
}
