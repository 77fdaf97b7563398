/*
 * Casts a SerializeUtil result to String and hands it to PeriodPageFragment's handleResponse, so
 * the result source must produce a String.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.utils.SerializeUtil;

final class PeriodResultCallback implements SerializeUtil.ResultCallback {
    private final PeriodPageFragment fragment;

    private PeriodResultCallback(PeriodPageFragment fragment) {
        this.fragment = fragment;
    }

    public static SerializeUtil.ResultCallback create(PeriodPageFragment fragment) {
        return new PeriodResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        this.fragment.handleResponse((String) result);
    }
}
