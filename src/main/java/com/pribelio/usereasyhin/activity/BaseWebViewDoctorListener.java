/*
 * Captures a request type when it is created. On success it passes that type, the response's tag
 * and the response cast to Doctor to onDoctorLoaded. One activity can therefore run several doctor
 * requests and still tell the replies apart. A non-Doctor response throws ClassCastException.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.Request;

final class BaseWebViewDoctorListener implements Request.SuccessResponseListener {
    private final BaseWebViewActivity activity;
    private final int requestType;

    private BaseWebViewDoctorListener(BaseWebViewActivity baseWebViewActivity, int requestType1) {
        activity = baseWebViewActivity;
        requestType = requestType1;
    }

    public static Request.SuccessResponseListener createDoctorListener(BaseWebViewActivity baseWebViewActivity, int requestType1) {
        return new BaseWebViewDoctorListener(baseWebViewActivity, requestType1);
    }

    @Override
    public void onSuccess(int filterType, Object object) {
        activity.onDoctorLoaded(requestType, filterType, (Doctor) object);
    }
}
