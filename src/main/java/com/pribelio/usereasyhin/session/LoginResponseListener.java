/*
 * Success callback for the personal info request in UserSession.requestPersonalInfo. It carries
 * the session and the user id the request was made for, because onPersonalInfoLoaded needs that id
 * for the next request while the result only supplies the PersonalInfoEntity.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.protocol.Request;

final class LoginResponseListener implements Request.SuccessResponseListener {
    private final UserSession session;
    private final String userId;

    private LoginResponseListener(UserSession session, String userId) {
        this.session = session;
        this.userId = userId;
    }

    public static Request.SuccessResponseListener create(UserSession session, String userId) {
        return new LoginResponseListener(session, userId);
    }

    @Override
    public void onSuccess(int reqCode, Object result) {
        session.onPersonalInfoLoaded(userId, reqCode, (GetPersonalInfoRequest.PersonalInfoEntity) result);
    }
}
