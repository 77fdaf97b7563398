/*
 * Carries the phone number the request was sent for into the success callback, so
 * ValidatePhoneActivity.onPhoneBound gets that number alongside the Boolean result.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ValidatePhoneCodeSuccessListener implements Request.SuccessResponseListener {
    private final ValidatePhoneActivity activity;
    private final String phone;

    private ValidatePhoneCodeSuccessListener(ValidatePhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    public static Request.SuccessResponseListener create(ValidatePhoneActivity activity, String phone) {
        return new ValidatePhoneCodeSuccessListener(activity, phone);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // The cast to Boolean throws on other payload types; a null payload reaches the activity
        // as null.
        activity.onPhoneBound(phone, branchPosition, (Boolean) object);
    }
}
