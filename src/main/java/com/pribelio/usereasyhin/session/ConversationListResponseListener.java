/*
 * Shared, stateless success callback for the baby list request in UserSession.syncUserId; it casts
 * the result to an ArrayList and hands it to UserSession.onConversationListLoaded, which continues
 * the login chain.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.common.protocol.Request;

import java.util.ArrayList;

final class ConversationListResponseListener implements Request.SuccessResponseListener {
    private static final ConversationListResponseListener INSTANCE = new ConversationListResponseListener();

    private ConversationListResponseListener() {
    }

    public static Request.SuccessResponseListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSuccess(int reqCode, Object result) {
        UserSession.onConversationListLoaded(reqCode, (ArrayList) result);
    }
}
