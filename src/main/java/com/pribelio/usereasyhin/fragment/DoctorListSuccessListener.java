/*
 * Routes a successful doctor list request to the fragment, casting the payload to DoctorListEntity
 * before calling onDoctorsLoaded with the code.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.entity.DoctorListEntity;
import com.pribelio.common.protocol.Request;

final class DoctorListSuccessListener implements Request.SuccessResponseListener {
    private final DoctorListFragment fragment;

    private DoctorListSuccessListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.SuccessResponseListener create(DoctorListFragment fragment) {
        return new DoctorListSuccessListener(fragment);
    }

    @Override
    public void onSuccess(int code, Object data) {
        // A payload of another type fails the cast with ClassCastException; a null payload reaches
        // the fragment as null.
        fragment.onDoctorsLoaded(code, (DoctorListEntity) data);
    }
}
