/*
 * Success callback for UserSession.saveUserInfo. It holds the entity that was sent and the
 * caller's own listener, so UserSession.onUserInfoSaved can store the entity locally once the
 * server accepts it and then pass the request code and CommonResult on to that listener, which may
 * be null.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class SaveUserInfoResponseListener implements Request.SuccessResponseListener {
    private final GetPersonalInfoRequest.PersonalInfoEntity entity;
    private final Request.SuccessResponseListener listener;

    private SaveUserInfoResponseListener(GetPersonalInfoRequest.PersonalInfoEntity entity, Request.SuccessResponseListener listener) {
        this.entity = entity;
        this.listener = listener;
    }

    public static Request.SuccessResponseListener create(GetPersonalInfoRequest.PersonalInfoEntity entity, Request.SuccessResponseListener listener) {
        return new SaveUserInfoResponseListener(entity, listener);
    }

    @Override
    public void onSuccess(int reqCode, Object result) {
        UserSession.onUserInfoSaved(entity, listener, reqCode, (RegisterRequest.CommonResult) result);
    }
}
