/*
 * Supplies notification content for incoming chat messages: a fixed title, the app icon, a digest
 * of the message, and an intent that opens HomePageActivity.
 */
package com.pribelio.usereasyhin.hx;

import android.content.Intent;

import com.bbmm.share.R;
import com.easemob.chat.EMMessage;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.hx.base.helper.MessageNotifier;
import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;
import com.pribelio.usereasyhin.hx.util.ChatUtils;

class HxNotificationProvider implements MessageNotifier.NotificationProvider {
    final HxChatManager manager;

    HxNotificationProvider(HxChatManager hxChatManager) {
        manager = hxChatManager;
    }

    @Override
    public String getTitle(EMMessage message) {
        // Every message gets the same title; the message argument is not used.
        String nickName = "示例健康客服";
        return nickName;
    }

    @Override
    public int getSmallIcon(EMMessage message) {
        return R.drawable.ic_notification;
    }

    @Override
    public String getDisplayedText(EMMessage message) {
        String digestString = ChatUtils.getMessageDigest(message, manager.appContext);
        if (message.getType() == EMMessage.Type.TXT) {
            // Only text messages are filtered; any bracketed token of two or three characters
            // becomes the emoticon placeholder, so "hi [ab] ok" shows as "hi [表情] ok".
            return digestString.replaceAll("\\[.{2,3}\\]", "[表情]");
        }
        return digestString;
    }

    @Override
    public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
        return null;
    }

    @Override
    public Intent getLaunchIntent(EMMessage message) {
        Intent intent = new Intent(manager.appContext, HomePageActivity.class);
        EMMessage.ChatType chatType = message.getChatType();
        // Only one-to-one chat messages get the extras and the notifier reset; other chat types
        // open the activity without them.
        if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
            intent.putExtra("userId", message.getFrom());
            intent.putExtra("isFromNotification", true);
            // Holds null if setPersonalInfo was never called, and the extra is then stored as
            // null.
            intent.putExtra("personalInfoEntity", manager.personalInfo);
            intent.putExtra("key_tab", 4);
            ChatBaseManager.getInstance().getNotifier().reset();
        }
        return intent;
    }
}
