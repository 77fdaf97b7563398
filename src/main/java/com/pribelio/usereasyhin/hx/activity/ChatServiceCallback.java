/*
 * Finishes a chat-server sign-in for the feedback activity: success saves the username and
 * password in the ChatBaseManager singleton, loads conversations and calls refreshMessages on the
 * callback's own thread, while an error is posted through ServiceErrorRunnable to the UI thread
 * and ends in handleServiceError.
 */
package com.pribelio.usereasyhin.hx.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;
import com.pribelio.usereasyhin.utils.ToastUtil;

class ChatServiceCallback implements EMCallBack {
    final HXFeedbackActivity activity;
    final String password;
    final String username;

    ChatServiceCallback(HXFeedbackActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    public void onSuccess() {
        ChatBaseManager.getInstance().setUsername(this.username);
        ChatBaseManager.getInstance().setPassword(this.password);
        // A failure while loading conversations is only printed, so refreshMessages still runs.
        try {
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.refreshMessages();
    }

    public void onProgress(int progress, String status) {
    }

    public void onError(int code, String error) {
        activity.runOnUiThread(ServiceErrorRunnable.create(this, error));
    }

    /**
     * Toasts the error text after a fixed prefix, then closes the activity.
     */
    final void handleServiceError(String error) {
        ToastUtil.showShort("联系客服失败" + error);
        activity.finish();
    }
}
