/*
 * Holds the phone number sent in an update request. On success it passes that number, the
 * response's tag and the response cast to Boolean to onPhoneUpdated. A response of any other type
 * throws ClassCastException.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ChangePhoneSuccessListener implements Request.SuccessResponseListener {
    private final ChangePhoneActivity activity;
    private final String phone;

    private ChangePhoneSuccessListener(ChangePhoneActivity changePhoneActivity, String phone1) {
        activity = changePhoneActivity;
        phone = phone1;
    }

    public static Request.SuccessResponseListener createSuccessListener(ChangePhoneActivity changePhoneActivity, String str) {
        return new ChangePhoneSuccessListener(changePhoneActivity, str);
    }

    @Override
    public void onSuccess(int customTag, Object obj) {
        activity.onPhoneUpdated(phone, customTag, (Boolean) obj);
    }
}
