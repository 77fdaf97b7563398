package com.pribelio.usereasyhin.hx;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.pribelio.usereasyhin.hx.base.helper.MessageNotifier;

class HxMessageHandler extends MessageNotifier {
    final HxChatManager manager;

    HxMessageHandler(HxChatManager manager) {
        this.manager = manager;
    }

    @Override
    public synchronized void onNewMessage(EMMessage message) {
        // Silent messages raise nothing; when the app runs in the foreground, only the notification is
        // sent, without vibration or tone.
        if (!EMChatManager.getInstance().isSlientMessage(message)) {
            if (EasyUtils.isAppRunningForeground(appContext)) {
                sendNotification(message, true);
                return;
            }
            sendNotification(message, false);
            vibrateAndPlayTone(message);
        }
    }
}
