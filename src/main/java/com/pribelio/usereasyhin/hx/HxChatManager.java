/*
 * Plugs app parts into ChatBaseManager: HxAppHelper as helper, HxMessageHandler as notifier,
 * HxNotificationProvider for notification content, and an HxChatEventListener registered during
 * listener setup. Logout is wrapped so local state is cleared before the caller hears of success,
 * and the current personal info is kept for notification intents.
 */
package com.pribelio.usereasyhin.hx;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.usereasyhin.hx.base.helper.HxHelper;
import com.pribelio.usereasyhin.hx.base.helper.MessageNotifier;
import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;
import com.pribelio.usereasyhin.hx.domain.User;

import org.json.JSONObject;

import java.util.Map;

public class HxChatManager extends ChatBaseManager {
    private Map<String, User> users;
    protected EMEventListener eventListener = null;

    @Override
    public HxHelper getHxHelper() {
        // Returns the same object as getAppHelper, typed as the base helper.
        return getAppHelper();
    }

    @Override
    protected void initOptions() {
        super.initOptions();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Runs after the base listeners are set up, so this event listener is registered with the
        // SDK last.
        registerEventListener2();
    }

    private void registerEventListener2() {
        eventListener = new HxChatEventListener(this);
        EMChatManager.getInstance().registerEventListener(eventListener);
    }

    @Override
    protected MessageNotifier.NotificationProvider getNotificationProvider() {
        return new HxNotificationProvider(this);
    }

    @Override
    public MessageNotifier createNotifier() {
        return new HxMessageHandler(this);
    }

    @Override
    protected HxHelper createHxHelper() {
        return new HxAppHelper(appContext);
    }

    public HxAppHelper getAppHelper() {
        return (HxAppHelper) hxHelper;
    }

    public void setUsers(Map<String, User> users) {
        this.users = users;
    }

    @Override
    public void logout(EMCallBack callback) {
        // Wraps the caller's callback, which may be null, so the user map and database are cleared
        // on success.
        super.logout(new HxLogoutCallback(this, callback));
    }

    /**
     * 有选项
     */
    public boolean isChoiceMessage(EMMessage message) {
        // Any failure, such as a missing msgtype attribute, is swallowed and read as not a choice
        // message.
        try {
            JSONObject msgType = message.getJSONObjectAttribute("msgtype");
            if (msgType.has("choice")) {
                return true;
            }
        } catch (Exception e1) {
        }
        return false;
    }

    /**
     * Package-private so HxNotificationProvider can put it in the launch intent; it stays null
     * until setPersonalInfo is called.
     */
    GetPersonalInfoRequest.PersonalInfoEntity personalInfo;

    public void setPersonalInfo(GetPersonalInfoRequest.PersonalInfoEntity personalInfo) {
        this.personalInfo = personalInfo;
    }
}
