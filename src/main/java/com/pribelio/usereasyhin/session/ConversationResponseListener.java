/*
 * Shared, stateless success callback for the conversation detail request in
 * UserSession.fetchConversation; it casts the result to a Conversation and passes it to
 * UserSession.onConversationLoaded, which stores it and raises the notice for the current chat
 * state.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Conversation;

final class ConversationResponseListener implements Request.SuccessResponseListener {
    private static final ConversationResponseListener INSTANCE = new ConversationResponseListener();

    private ConversationResponseListener() {
    }

    public static Request.SuccessResponseListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSuccess(int reqCode, Object result) {
        UserSession.onConversationLoaded(reqCode, (Conversation) result);
    }
}
