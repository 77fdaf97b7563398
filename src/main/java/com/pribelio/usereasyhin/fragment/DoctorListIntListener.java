/*
 * Stateless singleton IntCallback whose error path hands the result code to
 * DoctorListFragment.noOp.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.utils.JsonRequest;

final class DoctorListIntListener implements JsonRequest.IntCallback {
    /**
     * Created eagerly at class load, so getInstance always returns this same object.
     */
    private static final DoctorListIntListener INSTANCE = new DoctorListIntListener();

    private DoctorListIntListener() {
    }

    public static JsonRequest.IntCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onError(int result) {
        DoctorListFragment.noOp(result);
    }
}
