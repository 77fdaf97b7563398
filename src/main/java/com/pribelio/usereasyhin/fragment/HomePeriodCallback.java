/*
 * Casts a SerializeUtil result to PatientPeriod and hands it to HomeFragment's applyPeriodInfo, so
 * whatever produces the result must yield a PatientPeriod object.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.entity.PatientPeriod;
import com.pribelio.usereasyhin.utils.SerializeUtil;

final class HomePeriodCallback implements SerializeUtil.ResultCallback {
    private final HomeFragment fragment;

    private HomePeriodCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static SerializeUtil.ResultCallback create(HomeFragment fragment) {
        return new HomePeriodCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        this.fragment.applyPeriodInfo((PatientPeriod) result);
    }
}
