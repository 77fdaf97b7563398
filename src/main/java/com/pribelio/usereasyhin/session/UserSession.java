/*
 * Holds the signed-in user's profile, cached on disk under the "personal" key, and the current
 * consultation state, and drives the login chain: personal info, then the baby list, then the
 * status. Each step is a request whose success listener calls the next static handler here, so a
 * step's listener and handler must change together. The status handler picks a notice by
 * chatState; each notice queues a dialog for the foreground, shows a system notification in the
 * background, and writes a follow-up state back to the server.
 */
package com.pribelio.usereasyhin.session;

import android.app.Activity;
import android.content.Intent;

import com.apkfuns.logutils.LogUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.protocol.SaveUserInfoRequest;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.FileUtil;
import com.pribelio.common.utils.NetWorkUtil;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.EmergencyChatActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.event.Item;
import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;
import com.pribelio.usereasyhin.request.BabyListRequest;
import com.pribelio.usereasyhin.request.ConversationDetailRequest;
import com.pribelio.usereasyhin.request.ConversationStatusRequest;
import com.pribelio.usereasyhin.request.SetStateRequest;
import com.pribelio.usereasyhin.service.ForegroundTracker;
import com.pribelio.usereasyhin.service.UserAutoLoginService;
import com.pribelio.usereasyhin.ui.dialog.ConsultDialogs;
import com.pribelio.usereasyhin.utils.SerializeUtil;
import com.pribelio.usereasyhin.utils.SyncUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class UserSession {
    /**
     * Created lazily by getInstance on first use; clearSession empties its fields but keeps the
     * object.
     */
    private static UserSession instance;
    /**
     * Last status seen from the server or written back; onStatusLoaded acts only when a new status
     * differs from it, and clearSession resets it to 0.
     */
    public static int chatState = 0;
    private GetPersonalInfoRequest.PersonalInfoEntity personalInfo;
    /**
     * Shared by both login chain requests, so a failure in either posts the same Item event with
     * index 9.
     */
    private Request.FailResponseListener failListener = LoginFailListener.getInstance();

    /**
     * Restores the profile written by persistPersonalInfo; if loading throws, the profile stays
     * null and hasPersonalInfo reports false.
     */
    private UserSession() {
        try {
            personalInfo = (GetPersonalInfoRequest.PersonalInfoEntity) SerializeUtil.load("personal");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public static boolean hasPersonalInfo() {
        return getInstance().personalInfo != null;
    }

    public static GetPersonalInfoRequest.PersonalInfoEntity getPersonalInfo() {
        return getInstance().personalInfo;
    }

    /**
     * Posts event 10, stores the entity and writes it to disk; a write failure is only printed and
     * the in-memory value is kept.
     */
    public static void savePersonalInfo(GetPersonalInfoRequest.PersonalInfoEntity info) {
        postProfileChangedEvent();
        getInstance().personalInfo = info;
        persistPersonalInfo();
    }

    private static void persistPersonalInfo() {
        try {
            SerializeUtil.save("personal", getInstance().personalInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postProfileChangedEvent() {
        EventBus.getDefault().post(10);
    }

    /**
     * Clears the profile, chatState and CurrentChatState, then deletes the cache file, so a later
     * start of the process loads no profile.
     */
    public static void clearSession() {
        getInstance().personalInfo = null;
        chatState = 0;
        CurrentChatState.clear();
        try {
            FileUtil.deleteFile(SerializeUtil.getCacheFile("personal"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a cached profile; otherwise starts UserAutoLoginService through the
     * application object.
     */
    public static void startAutoLogin() {
        if (!hasPersonalInfo()) {
            return;
        }
        Intent loginService = new Intent(UserPribeLioApp.getInstance(), UserAutoLoginService.class);
        UserPribeLioApp.getInstance().startService(loginService);
    }

    /**
     * Starts the chain that loads personal info, then the baby list, then the status.
     */
    public static void fetchPersonalInfo(String userId) {
        getInstance().requestPersonalInfo(userId);
    }

    /**
     * Request code 52 marks this step; success reaches onPersonalInfoLoaded with this same userId.
     */
    private void requestPersonalInfo(String userId) {
        GetPersonalInfoRequest request = new GetPersonalInfoRequest(UserPribeLioApp.getInstance());
        request.registerListener(52, LoginResponseListener.create(this, userId), failListener);
        request.setUserId(userId);
        request.submit();
    }

    /**
     * Saves the profile first, then requests the baby list with the user id from the login call,
     * and switches the chat account to the returned phone number.
     */
    void onPersonalInfoLoaded(String userId, int code, GetPersonalInfoRequest.PersonalInfoEntity result) {
        savePersonalInfo(result);
        syncUserId(userId);
        loginChatAccount(result.getPhone());
    }

    /**
     * Logs out of any previous chat account before setting the phone number as the new user name;
     * exceptions in either block are printed and ignored, so the login chain continues.
     */
    private void loginChatAccount(String phone) {
        try {
            EMChatManager.getInstance().logout();
            ChatBaseManager.getInstance().logout((EMCallBack) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EMChat.getInstance().setUserName(phone);
            EMChat.getInstance().setPassword("CHAT_PASSWORD_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the user's babies for BabyCache. Success leads to onConversationListLoaded; failure goes
     * to the shared login fail listener.
     */
    private void syncUserId(String userId) {
        BabyListRequest request = new BabyListRequest(UserPribeLioApp.getInstance());
        request.setUserId(userId);
        request.registerListener(53, ConversationListResponseListener.getInstance(), failListener);
        request.submit();
    }

    /**
     * Stores the babies, saves the profile again, posts Item 8, then starts the status request and
     * calls SyncUtils.syncPendingData.
     */
    static void onConversationListLoaded(int code, ArrayList result) {
        BabyCache.setBabies(result);
        persistPersonalInfo();
        Item item = new Item();
        item.index = 8;
        EventBus.getDefault().post(item);
        fetchStatus();
        SyncUtils.syncPendingData();
    }

    /**
     * Called from the login chain and directly; failures go to StatusFailListener, which retries
     * through onStatusFailed.
     */
    public static void fetchStatus() {
        ConversationStatusRequest request = new ConversationStatusRequest(UserPribeLioApp.getInstance());
        request.registerListener(0, StatusResponseListener.getInstance(), StatusFailListener.getInstance());
        request.submit();
    }

    /**
     * A repeated status does nothing. With stored 0: server 3 sets chatState 3, raises the
     * emergency notice and posts 12; server 1 only posts 12; server 5 fetches the conversation
     * first, and onConversationLoaded raises the notice and posts 12.
     */
    static void onStatusLoaded(int code, ConversationStatusRequest.StatusResult result) {
        if (chatState != result.status) {
            // Set before fetchConversation so onConversationLoaded switches on the new state.
            chatState = result.status;
            LogUtils.i("state:" + chatState);
            if (chatState == 3) {
                getInstance().notifyDoctorEmergency();
            } else if (chatState != 1) {
                // other states need the conversation details before notifying
                fetchConversation(result.conversationId);
                return;
            }
            EventBus.getDefault().post(12);

        }
    }

    public static void fetchConversation(long conversationId) {
        ConversationDetailRequest request = new ConversationDetailRequest(conversationId);
        request.registerListener(0, ConversationResponseListener.getInstance(), null);
        request.submit();
    }

    /**
     * Stores the conversation before notifying because every notice reads it back from
     * CurrentChatState; states other than 2, 5, 7 and 8 only post event 12.
     */
    static void onConversationLoaded(int code, Conversation result) {
        CurrentChatState.setCurrentConversation(result);
        if (chatState == 2) {
            getInstance().notifyEmergencyServiceEnded();
        } else if (chatState == 5) {
            getInstance().notifyDoctorAccepted();
        } else if (chatState == 7) {
            getInstance().notifyNetworkPoor();
        } else if (chatState == 8) {
            getInstance().notifyDoctorReplied();
        }
        EventBus.getDefault().post(12);
    }

    /**
     * Same shape as the other notices: queue a dialog task for the foreground, show a system
     * notification keyed by the conversation id when in the background, post 17, then write state
     * 1 back; onStatusSaved sets chatState only after the server confirms.
     */
    private void notifyDoctorReplied() {
        ForegroundTracker.postWhenForeground(ShowChatDialogTask.getInstance());
        if (!ForegroundTracker.isForeground()) {
            Conversation conversation = CurrentChatState.getCurrentConversation();
            long id = conversation.getConversationId();
            String content = conversation.getDoctorName() + "医生现在有急事，拜托亲爱的妈咪换个医生急诊吧!";
            String ticker = "妈咪知道:" + content;
            Intent intent = new Intent(UserPribeLioApp.getInstance(), HomePageActivity.class);
            intent.putExtra("department_id", conversation.getDoctorDepartmentId());
            MessageSender.showNotificationWithIntent(id, "妈咪知道", content, ticker, intent);
        }
        EventBus.getDefault().post(17);
        sendStatus(1);
    }

    /**
     * Does nothing when the user is already in EmergencyChatActivity; otherwise shows the payment
     * failed dialog on the current activity.
     */
    static void showChatDialogIfNotEmergency() {
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (!(activity instanceof EmergencyChatActivity)) {
            ConsultDialogs.showPaymentFailedDialog(activity);
        }
    }

    /**
     * Reached straight from onStatusLoaded with no fetch, so it uses whatever conversation
     * CurrentChatState already holds.
     */
    private void notifyDoctorEmergency() {
        ForegroundTracker.postWhenForeground(ShowEmergencyTask.getInstance());
        if (!ForegroundTracker.isForeground()) {
            Conversation conversation = CurrentChatState.getCurrentConversation();
            long id = conversation.getConversationId();
            String content = conversation.getDoctorName() + "医生现在有急事，拜托亲爱的妈咪换个医生急诊吧!";
            String ticker = "妈咪知道:" + content;
            Intent intent = new Intent(UserPribeLioApp.getInstance(), HomePageActivity.class);
            intent.putExtra("department_id", conversation.getDoctorDepartmentId());
            MessageSender.showNotificationWithIntent(id, "妈咪知道", content, ticker, intent);
        }
        EventBus.getDefault().post(17);
        sendStatus(1);
    }

    static void showEmergencyDialog() {
        ConsultDialogs.showDoctorBusyDialog(ActivityManager.getInstance().currentActivity());
    }

    /**
     * Uses a fixed message with no doctor name and no tap intent.
     */
    private void notifyEmergencyServiceEnded() {
        ForegroundTracker.postWhenForeground(ShowPromptTask.getInstance());
        if (!ForegroundTracker.isForeground()) {
            Conversation conversation = CurrentChatState.getCurrentConversation();
            long id = conversation.getConversationId();
            String content = "急诊服务时间已到,如需继续咨询,请重新咨询!";
            String ticker = "妈咪知道:" + content;
            MessageSender.showNotification(id, "妈咪知道", content, ticker);
        }
        EventBus.getDefault().post(17);
        sendStatus(1);
    }

    static void showChatDialog() {
        ConsultDialogs.showTimeUpDialog(ActivityManager.getInstance().currentActivity());
    }

    private void notifyNetworkPoor() {
        ForegroundTracker.postWhenForeground(ShowNetworkAlertTask.getInstance());
        if (!ForegroundTracker.isForeground()) {
            Conversation conversation = CurrentChatState.getCurrentConversation();
            long id = conversation.getConversationId();
            String content = conversation.getDoctorName() + "医生现在网络不好，拜托亲爱的妈咪换个医生急诊吧!";
            String ticker = "妈咪知道:" + content;
            MessageSender.showNotification(id, "妈咪知道", content, ticker);
        }
        EventBus.getDefault().post(17);
        sendStatus(1);
    }

    static void showNetworkDialog() {
        ConsultDialogs.showNoWifiDialog(ActivityManager.getInstance().currentActivity());
    }

    /**
     * The activity is captured now, when queued, not when the task runs. Unlike the other notices
     * it posts no event 17 and writes state 6 instead of 1.
     */
    private void notifyDoctorAccepted() {
        ForegroundTracker.postWhenForeground(ShowActivityDialogTask.create(ActivityManager.getInstance().currentActivity()));
        if (!ForegroundTracker.isForeground()) {
            Conversation conversation = CurrentChatState.getCurrentConversation();
            long id = conversation.getConversationId();
            String content = "医生已经接诊啦！时间有限，我们快去跟医生咨询吧！";
            String ticker = "妈咪知道:" + content;
            MessageSender.showNotification(id, "妈咪知道", content, ticker);
        }
        sendStatus(6);
    }

    /**
     * In EmergencyChatActivity the current conversation is handed to it instead of showing the
     * start consult dialog.
     */
    static void showEmergencyOrDialog(Activity activity) {
        if (activity instanceof EmergencyChatActivity) {
            ((EmergencyChatActivity) activity).setConversation(CurrentChatState.getCurrentConversation());
        } else {
            ConsultDialogs.showStartConsultDialog(activity);
        }
    }

    /**
     * The written state reaches chatState only through SetStateResponseListener on success.
     */
    private void sendStatus(int state) {
        SetStateRequest request = new SetStateRequest(state);
        request.registerListener(0, SetStateResponseListener.create(state), null);
        request.submit();
    }

    static void onStatusSaved(int state, int code, Boolean result) {
        LogUtils.i("回写服务器状态成功");
        chatState = state;
    }

    /**
     * Turns a login chain failure into an Item with index 9, the message id in total and the text
     * in label; reqCode and code are not passed on.
     */
    static void postStatusEvent(int reqCode, int code, int msgId, String result) {
        Item item = new Item();
        item.index = 9;
        item.total = msgId;
        item.label = result;
        EventBus.getDefault().post(item);
    }

    /**
     * Copies the entity's fields into the request, sending the numeric uin as a string; the local
     * profile changes only after success, in onUserInfoSaved.
     */
    public static void saveUserInfo(final GetPersonalInfoRequest.PersonalInfoEntity info, final Request.SuccessResponseListener<RegisterRequest.CommonResult> l, final Request.FailResponseListener errorListener) {
        SaveUserInfoRequest request = new SaveUserInfoRequest(UserPribeLioApp.getInstance());
        request.setCity_id(info.getCityId());
        request.setUserNickName(info.getClientName());
        request.setUserId(""+info.getUin());
        request.setUserHeadUrl(info.getHeadUrl());
        request.setUserAge(info.getAge());
        request.setDueDate(info.getExpectedDay());
        request.setPhone(info.getPhone());
        request.setClientType(info.getClientType());
        request.registerListener(1, SaveUserInfoResponseListener.create(info, l), errorListener);
        request.submit();
    }

    /**
     * Sets isNeedImproveInfo to 1, saves the profile locally, which also posts event 10, then
     * hands the server result to the caller's listener when one was given.
     */
    static void onUserInfoSaved(final GetPersonalInfoRequest.PersonalInfoEntity info, Request.SuccessResponseListener l, int result_code, RegisterRequest.CommonResult result) {
        LogUtils.d("-->" + info.getIsNeedImproveInfo() );
        LogUtils.d("-->" + info.getClientType());
        info.setIsNeedImproveInfo(1);
        savePersonalInfo(info);
        if (l != null) {
            l.onSuccess(result_code, result);
        }
    }

    /**
     * Retries fetchStatus only while the network is available; otherwise the failure is dropped
     * and chatState keeps its last value.
     */
    static void onStatusFailed(int reqCode, int code, int msgId, String result) {
        if(NetWorkUtil.IsNetWorkEnable(UserPribeLioApp.getInstance())) {
            fetchStatus();
        }
    }
}
