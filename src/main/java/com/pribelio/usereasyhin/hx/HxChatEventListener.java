package com.pribelio.usereasyhin.hx;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.pribelio.common.utils.SharePreferenceUtil;

import de.greenrobot.event.EventBus;

/**
 * The app-wide chat listener: a new message (the feedback chat is the app's only chat) is counted in
 * "feedback.meesage.count" for the red dots (event 28; HXFeedbackActivity resets it) and handed to the notifier.
 */
class HxChatEventListener implements EMEventListener {
    final HxChatManager manager;

    HxChatEventListener(HxChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
            EMMessage message = (EMMessage) event.getData();
            int count = SharePreferenceUtil.getInt(manager.appContext, "feedback.meesage.count");
            SharePreferenceUtil.putInt(manager.appContext, "feedback.meesage.count", count + 1);
            EventBus.getDefault().post(28);
            manager.getNotifier().onNewMessage(message);
        }
    }
}
