/*
 * Runs an emergency consultation chat for one conversation. onCreate resolves the conversation
 * from an id lookup, a parcelled extra or saved state, leaves if none is found, and otherwise
 * posts view setup to the UI handler. Outgoing text, image and voice messages are first inserted
 * into the local database and shown by reloading the whole list from it, then sent in the
 * background by MessageSender. Pull-to-refresh fetches messages from the server, stores them on
 * the async handler and reloads the list on the UI thread. Order and conversation state drive a
 * payment popup, the finish-and-evaluate flow and EventBus integer events 11, 12 and 17.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.database.ConversationHelper;
import com.pribelio.usereasyhin.database.ConversationMessage;
import com.pribelio.usereasyhin.database.ConversationMessageHelper;
import com.pribelio.usereasyhin.entity.EHOrder;
import com.pribelio.usereasyhin.popup.EmergencyPayWindow;
import com.pribelio.usereasyhin.request.ConversationDetailRequest;
import com.pribelio.usereasyhin.request.ConversationMessageListRequest;
import com.pribelio.usereasyhin.request.FinishConversationRequest;
import com.pribelio.usereasyhin.request.OrderDetailRequest;
import com.pribelio.usereasyhin.request.UpdateOrderRequest;
import com.pribelio.usereasyhin.session.CurrentChatState;
import com.pribelio.usereasyhin.session.MessageSender;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.ConsultDialogs;
import com.pribelio.usereasyhin.utils.AppUpdateManager;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 急诊聊天界面功能实现
 */
public class EmergencyChatActivity extends EmergencyChatUiActivity {

    /** 启动急诊聊天的Activity ｛上一个界面，对话对象｝ */
    public static void start(Activity previous, Conversation conversation) {
        // The conversation travels as a parcelable under "conversation", the second key onCreate
        // checks.
        Intent intent = new Intent(previous, EmergencyChatActivity.class);
        intent.putExtra("conversation", conversation);
        previous.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A "conversation_id" extra takes precedence and is looked up locally. A missing
            // record leaves conversation null.
            if (intent.hasExtra("conversation_id")) {
                long conversationId = intent.getLongExtra("conversation_id", 0);
                conversation = ConversationHelper.findConversation(conversationId);

            } else if (intent.hasExtra("conversation")) {
                conversation = intent.getParcelableExtra("conversation");
            }

        } else {
            // On recreation only the saved conversation is used. It is resolved before
            // super.onCreate, so it is already set while the superclass's onCreate runs.
            conversation = savedInstanceState.getParcelable("conversation");
        }

        super.onCreate(savedInstanceState);

        if (conversation == null) { // 没有对话
            // With no conversation the activity leaves through onBackPressed, which checks
            // conversation for null before using it.
            onBackPressed();

        } else {
            // View setup is posted to the UI handler, so it runs after onCreate returns, and
            // before the reply to either request below, which is posted after it.
            ThreadUtils.runOnUiHandler(this::scrollToBottom);

            // States 1 and 2 fetch the conversation detail and state 0 fetches the order. Any
            // other state starts neither request.
            if (conversation.getState() == 2
                    || conversation.getState() == 1) {
                loadConversationOrder();

            } else if (conversation.getState() == 0) {
                loadOrderInfo();
            }

            // 取消该会话的通知
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // The notification id is the conversation id narrowed to int.
            notificationManager.cancel((int)conversation.getConversationId());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the popup window does not outlive the activity.
        if (orderPopup!=null && orderPopup.isShowing()){
            orderPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("conversation", conversation);
        super.onSaveInstanceState(savedInstanceState);
    }

    /** 初始化界面并滚动到聊天界面的最下面 */
    final void scrollToBottom() {
        initViews();
        initListeners();
        postStateChangedEvent();
        scrollToBottomDelayed();

        // Few local messages on a conversation in state 2 or higher start a refresh. For example,
        // 4 messages in state 2 refresh, while 4 messages in state 1 do not.
        if(adapter.getCount() < 10 && conversation.getState() >= 2){
            pullToRefreshListView.autoRefresh();
        }
    }

    /** 显示更多选项 */
    @Override
    protected void onTitleRightClick(View v) {
        UserOperationRecord.getInstance().addRecord(20029, 0);
        // The dialog's confirm action runs requestConversationStatus, which finishes the
        // consultation.
        ConsultDialogs.showEndConsultDialog(this, () -> requestConversationStatus());
    }

    /**
     * 发送录制的语音
     * @param resourcesFilePath 语音文件路径
     * @param second         语音时长
     */
    @Override
    protected void showStatus(String resourcesFilePath, long second) {
        // Voice is message type 3, with the path as content and the recorded length as duration.
        ConversationMessage message = createMessage(resourcesFilePath, 3, second);
        // 先在界面上发送消息，然后后台真正发送语音
        postStateChangedEvent();
        scrollToBottomDelayed();
        MessageSender.sendVoiceAsync(message);
    }


    @Override
    public void onBackPressed() {
        // Back is consumed in steps. A showing pay popup asks about cancelling, a visible emotion
        // panel is hidden, and only otherwise does the screen close.
        if (orderPopup != null && orderPopup.isShowing()) {
            orderPopup.showCancelPay(); // 弹出取消支付弹出窗口
            return;
        }
        if (bottomFragmentHost != null && bottomFragmentHost.getVisibility() == View.VISIBLE) {
            hideEmotionPanel();
            return;
        }
        if(conversation!=null && conversation.getUnreadMessageCount()!=null && conversation.getUnreadMessageCount() > 0){
            conversation.setUnreadMessageCount(0);
            CurrentChatState.updateConversation(conversation);
            // Unregistering before posting 11 keeps this activity's own onEventMainThread from
            // handling the event it posts.
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().post(11);
        }
        if(!AppUpdateManager.isHomePageActive()){
            HomePageActivity.start(this);
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新订单信息
        EHOrder order = CurrentChatState.getCurrentOrder();
        // Acts only if an order was already loaded here and CurrentChatState holds one. Status 3
        // closes the popup and reloads the conversation; any other status rebinds the popup.
        if (this.order != null && order != null) {
            this.order = order;
            if (orderPopup!=null && orderPopup.isShowing()){
                if (this.order.getStatus()==3){
                    orderPopup.dismiss();
                    loadConversationOrder();
                }else {
                    orderPopup.bindOrder(this.order);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        loadMessages();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 创建一条新消息
     *
     * @param content 消息内容
     * @param contentType 消息类型
     * @param voiceDuration 语音时长
     * @return           返回生成的消息message
     */
    private ConversationMessage createMessage(String content, int contentType, long voiceDuration) {
        ConversationMessage message = new ConversationMessage();
        message.setConversationId(conversation.getConversationId());
        message.setMessageType(contentType);
        message.setMessageDirect(2);
        message.setContentType(0);
        message.setMessageContent(content);
        message.setVoiceDuration(voiceDuration);
        message.setSendState(0);
        message.setSendTime(System.currentTimeMillis());
        // Returns insertMessage's result, which callers pass on to MessageSender after the list is
        // reloaded from the database.
        return ConversationMessageHelper.insertMessage(message);
    }


    @Override
    public void onResend(ConversationMessage message) {
        int msgType = message.getMessageType();
        // Type 1 (text from sendTextMessage) is resent through sendImageAsync and type 2 (images
        // from onPhotoSelected) through sendImageListAsync. Any other type is resent as voice.
        if (msgType == 1) {
            message.setSendState(0);
            MessageSender.sendImageAsync(message);
        } else if (msgType == 2) {
            message.setSendState(0);
            MessageSender.sendImageListAsync(message);
        } else {
            message.setSendState(0);
            MessageSender.sendVoiceAsync(message);
        }
        // Send state is reset to 0 before the resend is queued, then the message is saved and the
        // list reloaded so the new state shows.
        ConversationMessageHelper.saveMessage(message);
        postStateChangedEvent();
    }

    /**
     * 用户发起发送文本消息
     * @param content 文本内容
     */
    public void sendTextMessage(String content) {
        ConversationMessage message = createMessage(content, 1, 0);
        // 先在界面上发送消息，然后后台真正发送文本
        postStateChangedEvent();
        scrollToBottomDelayed();
        MessageSender.sendImageAsync(message);
    }


    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.chat_page_send_btn:
                // The input box is cleared before the check, so whitespace-only input is discarded
                // along with the toast.
                String text = chatEditText.getText().toString().trim();
                chatEditText.setText("");
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showShort("不能发送空白消息");
                } else {
                    sendTextMessage(text);
                }
                break;
        }
    }

    /**
     * 请求结束急诊会话
     */
    final void requestConversationStatus() {
        showLoadingDialog();
        FinishConversationRequest request = new FinishConversationRequest(conversation.getConversationId(), conversation.getDoctorUin());
        request.registerListener(0, this::onEvaluateCreated, this::onStatusFail);
        request.submit();
    }

    /**
     *  结束急诊成功的回调，之后打开评价页面
     * @param seq 操作序号
     * @param args 更新后的会话
     */
    void onEvaluateCreated(int seq, Conversation args) {
        // The finished conversation replaces the local one, chatState is set to 1 and event 12 is
        // posted before the evaluation screen opens with 2.
        conversation = CurrentChatState.updateConversation(args);

        UserSession.chatState = 1;
        EventBus.getDefault().post(12);
        refreshUiByState();

        DoctorEvaluateActivity.start(this, conversation, 2);
        hideLoading();
    }

    /** 结束急诊会话失败回调 */
    final void onStatusFail(int seq, int requestCode, int errorCode, String errorMsg) {
        hideLoading();
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void onPhotoSelected(File image, int resId) {
        super.onPhotoSelected(image, resId);
        String imagePath = image.getAbsolutePath();
        hideEmotionPanel();
        imagePath = ImageDownloader.Scheme.FILE.wrap(imagePath);

        ConversationMessage message = createMessage(imagePath, 2, 0);

        // 先在界面上发送消息，然后后台真正发送图片
        postStateChangedEvent();
        scrollToBottomDelayed();
        MessageSender.sendImageListAsync(message);
    }

    /** 重新加载本地消息并刷新列表 */
    protected void postStateChangedEvent() {
        // Touches the adapter, so it must run on the UI thread, which is why persistMessages posts
        // back to the UI handler. Every message of the conversation is reloaded, not just new
        // ones.
        List<ConversationMessage> messages = ConversationMessageHelper.loadMessages(conversation.getConversationId());

        adapter.replaceItems(messages, true);
        // Voice downloads run on the async handler, off the UI thread.
        ThreadUtils.runOnAsyncHandler(() -> saveMessages(messages));
    }

    static void saveMessages(List<ConversationMessage> messages) {
        MessageSender.downloadVoiceFiles(messages);
    }

    /**
     * 处理会话状态变化事件
     * @param args 事件类型
     */
    public void onEventMainThread(Integer args) {
        // 11 reloads the conversation and its messages, and 17 reloads the conversation and the
        // UI. 12 refreshes the UI only when chatState is 5 or 8. Any other value is ignored.
        if (args.intValue() == 11) {
            conversation = ConversationHelper.findConversation(conversation.getConversationId());
            postStateChangedEvent();
            scrollToBottomDelayed();

        } else if (args.intValue() == 17) {
            conversation = CurrentChatState.loadConversation(conversation.getConversationId());
            refreshUiByState();

        } else if (args.intValue() == 12 && UserSession.chatState == 5) {
            refreshUiByState();

        } else if (args.intValue() == 12 && UserSession.chatState == 8) {
            refreshUiByState();
        }
    }

    /** 获取急诊会话信息 */
    private void loadConversationOrder() {
        showLoadingDialog();

        ConversationDetailRequest request = new ConversationDetailRequest(conversation.getConversationId());
        request.registerListener(0, this::onConversationSwitched, this::onOrderFail);
        request.submit();
    }


    /** 获取急诊会话信息成功 */
    void onConversationSwitched(int seq, Conversation conversation) {
        hideLoading();
        // The result of updateConversation replaces the field before the UI is refreshed from it.
        this.conversation = CurrentChatState.updateConversation(conversation);
        refreshUiByState();
    }

    /** 获取急诊会话信息失败 */
    final void onOrderFail(int seq, int requestType, int errorCode, String errorMsg) {
        ToastUtil.showShort(errorMsg);
        hideLoading();
    }

    /** 获取急诊订单信息 */
    final void loadOrderInfo() {
        showLoadingDialog();
        OrderDetailRequest request = new OrderDetailRequest(conversation.getOrderNumber());
        request.registerListener(0, this::onOrderLoaded, this::onOrderInfoFail);
        request.submit();
    }

    /**
     * 获取订单信息成功事件
     * @param seq 通知的序号
     * @param order 订单信息
     */
    void onOrderLoaded(int seq, EHOrder order) {
        hideLoading();
        this.order = order;
        // Status 0 or 1 opens the pay popup and checks for WeChat, and status 3 reloads the
        // conversation. The order is stored in CurrentChatState in every case, and onResume reads
        // it back from there.
        if (this.order.getStatus() == 0 ||this.order.getStatus() == 1) {
            showOrderPopup();
            checkWeChatInstalled();
        }

        if (this.order.getStatus() == 3){
            loadConversationOrder();
        }
        CurrentChatState.setCurrentOrder(order);
    }

    final void onOrderInfoFail(int seq, int requestType, int errorCode, String errorMsg) {
        hideLoading();
        LogUtils.d("GetConversationOrderRequest Fail," + errorMsg);
    }

    /** 获取对话信息 */
    private void loadMessages() {
        // An empty list sends Long.MAX_VALUE as the start id; otherwise the id of the item at
        // position 0 is sent.
        long startId = adapter.getCount() == 0 ? Long.MAX_VALUE : adapter.getItemId(0);
        ConversationMessageListRequest request = new ConversationMessageListRequest(conversation.getConversationId(), startId);
        request.registerListener(0, this::onMessagesLoaded, this::onMessagesFail);
        request.submit();
    }

    /**
     * 获取消息后的回调
     * @param seq 消息序号
     * @param messageList 消息队列
     */
    void onMessagesLoaded(int seq, List<ConversationMessage> messageList) {
        pullToRefreshListView.refreshComplete();
        // The refresh indicator stops either way. An empty page writes nothing and leaves the list
        // as it is.
        if (!messageList.isEmpty()) {
            cacheMessages(messageList);
        }
    }

    /**
     * 获取消息失败
     * @param seq 消息序号
     */
    final void onMessagesFail(int seq, int requestType, int errorCode, String errorMsg) {
        pullToRefreshListView.refreshComplete();
        ToastUtil.showShort(errorMsg);
    }

    /**
     * 保存缓存信息
     * @param messages 消息队列
     */
    private void cacheMessages(List<ConversationMessage> messages) {
        ThreadUtils.runOnAsyncHandler(() -> persistMessages(messages));
    }


    private void persistMessages(List<ConversationMessage> messages) {
        // Saving runs off the UI thread, then the list reload is posted back to the UI handler
        // because it touches the adapter.
        MessageSender.saveMessages(messages);
        ThreadUtils.runOnUiHandler(() -> postStateChangedEvent());
    }

    /** 显示支付订单项信息 **/
    private void showOrderPopup() {
        orderPopup = new EmergencyPayWindow(this);
        orderPopup.bindOrder(order);
        orderPopup.setListener(new PayCallback(this));

        // Before the root view is attached it has no window token and the popup cannot be shown.
        // Showing is therefore posted to the view's queue and retried once by showPopupAgain.
        if (rootView.getWindowToken() == null) {
            ToastUtil.showShort("WindowToken is Null");
            rootView.post(this::showPopupAgain);
        }else{
            orderPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    final void showPopupAgain() {
        orderPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /** 检查是否安装了微信 */
    final boolean checkWeChatInstalled() {
        boolean weChatInstalled;
        // com.tencent.mm is WeChat's package name. Without it, a dialog is shown whose action
        // submits order update 2 through retryOrderRequest.
        weChatInstalled = Tools.checkApkExist(this, "com.tencent.mm");
        if (!weChatInstalled) { // 没安装微信
            ConsultDialogs.showWechatDialog(this, () -> retryOrderRequest());
        }
        return weChatInstalled;
    }

    /** 以状态2提交订单状态变更 */
    final void retryOrderRequest() {
        handlePayCancel(2);
    }

    /**
     * 提交订单状态变更请求
     * @param enableFlag 订单状态
     */
    void handlePayCancel(int enableFlag) {
        showLoadingDialog();

        // Success goes to onPopupConfirm, which closes the popup and leaves the screen. Failure
        // shows the message and hides the loading dialog.
        UpdateOrderRequest request = new UpdateOrderRequest(conversation.getConversationId(), conversation.getOrderNumber(), enableFlag);
        request.registerListener(0, this::onPopupConfirm, this::onRequestFail);
        request.submit();
    }

    /** 关闭支付界面并退出 */
    void onPopupConfirm(int seq, Boolean enabled) {
        if(orderPopup!=null && orderPopup.isShowing()){
            orderPopup.dismiss();
        }
        onBackPressed();
    }

    void onRequestFail(int seq, int code, int errorCode, String errorMsg) {
        ToastUtil.showShort(errorMsg);
        hideLoading();
    }

    public void setConversation(Conversation conversation){
        this.conversation = conversation;
        // The UI state, adapter and list are updated from the new conversation before its doctor
        // name goes into the title.
        refreshUiByState();
        adapter.setConversation(conversation, false);
        postStateChangedEvent();

        titleText.setText(this.conversation.getDoctorName());

    }
}
