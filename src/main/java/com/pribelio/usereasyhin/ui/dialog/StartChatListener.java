/*
 * Button action that captures an activity and a conversation when created and, when pressed, opens
 * the chat for that conversation through ConsultDialogs.startChat. Because the conversation is
 * captured, the chat that opens does not depend on the current state at click time.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Activity;

import com.pribelio.usereasyhin.database.Conversation;

final class StartChatListener implements BaseDialog.ButtonAction {

    private final Activity activity;
    private final Conversation conversation;

    private StartChatListener(Activity activity, Conversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    public static BaseDialog.ButtonAction create(Activity activity, Conversation conversation) {
        return new StartChatListener(activity, conversation);
    }

    @Override
    public void onAction() {
        ConsultDialogs.startChat(activity, conversation);
    }
}
