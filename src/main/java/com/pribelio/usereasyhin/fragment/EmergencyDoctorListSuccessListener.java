/*
 * Success callback tagged with an index, passing it with the status and the raw List result to the
 * fragment's onDoctorsLoaded.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

import java.util.List;

final class EmergencyDoctorListSuccessListener implements Request.SuccessResponseListener {
    private final EmergencyDoctorListFragment fragment;
    /**
     * Lets one fragment method serve several loads; the listener made with index 1 calls
     * onDoctorsLoaded(1, status, list).
     */
    private final int index;

    private EmergencyDoctorListSuccessListener(EmergencyDoctorListFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public static Request.SuccessResponseListener create(EmergencyDoctorListFragment fragment,
                                                         int index) {
        return new EmergencyDoctorListSuccessListener(fragment, index);
    }

    @Override
    public void onSuccess(int status, Object result) {
        // Raw List cast; the element types are not checked here.
        fragment.onDoctorsLoaded(index, status, (List) result);
    }
}
