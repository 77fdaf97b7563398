/*
 * Forwards request failures to LastAdvisoryDoctorFragment's onLoadError, passing the three integer
 * codes and the message through unchanged and keeping no state.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

final class LastAdvisoryErrorListener implements Request.FailResponseListener {
    private final LastAdvisoryDoctorFragment fragment;

    private LastAdvisoryErrorListener(LastAdvisoryDoctorFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.FailResponseListener create(LastAdvisoryDoctorFragment fragment) {
        return new LastAdvisoryErrorListener(fragment);
    }

    @Override
    public void onFailure(int i, int i2, int i3, String s) {
        this.fragment.onLoadError(i, i2, i3, s);
    }
}
