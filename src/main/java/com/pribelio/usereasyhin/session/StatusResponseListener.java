/*
 * Shared, stateless success callback for the status request in UserSession.fetchStatus; it casts
 * the result to StatusResult and passes it to UserSession.onStatusLoaded, which picks the notice
 * to raise from the new status.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.request.ConversationStatusRequest;

final class StatusResponseListener implements Request.SuccessResponseListener {
    private static final StatusResponseListener INSTANCE = new StatusResponseListener();

    private StatusResponseListener() {
    }

    public static Request.SuccessResponseListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSuccess(int reqCode, Object result) {
        UserSession.onStatusLoaded(reqCode, (ConversationStatusRequest.StatusResult) result);
    }
}
