/*
 * Runs a help-and-feedback chat between the current user and one customer-service account, whose
 * id comes from the "HX_CUSTOMER_ACCOUNT" manifest meta-data. onCreate builds the views, then
 * opens the chat session. If the chat client is already logged in, conversations load on a
 * background thread. Otherwise a visitor account is created and logged in first. Both paths end in
 * setupMessageList on the UI thread, which loads the conversation, builds the adapter and
 * registers for chat events. Text, voice and image messages are each tagged with a "weichat"
 * visitor JSON, added to the conversation, and the adapter is refreshed. The emotion and media
 * panels share one bottom host, and currentFragment tracks which of them is showing.
 */
package com.pribelio.usereasyhin.hx.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.pribelio.common.fragment.ChatMediaFragment;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.utils.EmotionUtil;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.utils.Tools;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.BaseActivity;
import com.pribelio.usereasyhin.hx.HxChatManager;
import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;
import com.pribelio.usereasyhin.hx.adapter.MessageAdapter;
import com.pribelio.usereasyhin.hx.adapter.VoicePlayClickListener;
import com.pribelio.usereasyhin.hx.fragment.HXEmotionFragment;
import com.pribelio.usereasyhin.hx.util.ChatUtils;
import com.pribelio.usereasyhin.ui.voice.TalkTouchListener;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EMEventListener so the chat manager can call onEvent, and every adapter update from
 * there goes through runOnUiThread.
 */
public class HXFeedbackActivity extends BaseActivity implements EMEventListener{


    /**
     * Starts the screen with no extras, because the account, visitor identity and history all come
     * from session data, preferences and manifest meta-data.
     */
    public static void startChat(Context p) {
        p.startActivity(new Intent(p, HXFeedbackActivity.class));
    }

    /** 聊天账号 **/
    public String chatAccount;

    /**
     * Used to copy a text message for request code 3 and to read a pasted image path for request
     * code 11.
     */
    private ClipboardManager clipboard;
    private InputMethodManager inputMethodManager;
    /**
     * Stays null until setupMessageList runs loadConversation, so sendText, pickImage and
     * takePhoto do nothing before then.
     */
    private EMConversation conversation;

    private ListView messageList;
    private Button voiceButton;
    private ImageView switchButton;
    ImageView emotionButton;
    ImageView addButton;
    ImageView sendButton;

    private GetPersonalInfoRequest.PersonalInfoEntity personalInfo;

    private HXEmotionFragment emotionFragment;
    private ChatMediaFragment mediaFragment;

    /**
     * Whichever of emotionFragment or mediaFragment was last added or shown in the bottom host, so
     * that one can be hidden before the other is shown.
     */
    private Fragment currentFragment;

    EditText inputEdit;

    /**
     * Number of older messages requested from the database per scroll-to-top; a shorter page marks
     * the history as exhausted.
     */
    private final int pageSize = 20;
    /**
     * Checked together with hasMoreMessages before a history page is loaded, and reset to false
     * after each page.
     */
    private boolean loadingMore;
    private boolean hasMoreMessages = true;

    private MessageAdapter messageAdapter;

    /**
     * Container that holds the emotion and media fragments; it is made visible or gone
     * independently of which fragment it shows.
     */
    View bottomFragmentHost;

    /**
     * Conversation index of the message that resendMessage resets when request codes 5, 6 or 7
     * return; taken from the "position" that HXAlertDialogActivity hands back.
     */
    static int messagePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_feedback);
        initViews();
        // initViews must come first, because setupMessageList later binds the adapter and scroll
        // listener to messageList.
        initChatSession();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A stored feedback message count that is non-zero is cleared to 0 and integer 28 is
        // posted on the default EventBus; a count of 0 posts nothing.
        int meesageCount = SharePreferenceUtil.getInt(this,FEEDBACK_MESSAGE_COUNT);
        if(meesageCount != 0) {
            SharePreferenceUtil.putInt(this,FEEDBACK_MESSAGE_COUNT,0);
            de.greenrobot.event.EventBus.getDefault().post(28);
        }
    }

    private void initChatSession() {
        // The loading dialog opened here is closed by hideLoading at the end of setupMessageList.
        showLoadingDialog();
        boolean isLogin = EMChat.getInstance().isLoggedIn();
        if(isLogin){
            new Thread(new Runnable() {
                @Override public void run() {
                    // The logged-in path loads conversations on a worker thread, and
                    // refreshMessages then moves the list setup back to the UI thread.
                    reloadConversations();
                }
            }).start();
        }else{
            registerVisitor();
        }
    }

    /**
     * Load failures are only printed, so refreshMessages still runs and the list is built from
     * whatever the chat manager already holds.
     */
    final void reloadConversations() {
        try {
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshMessages();
    }

    /**
     * One fixed password is used both to create each visitor account and to log into it.
     */
    static final String PREFS_PWD = "YOUR_HX_VISITOR_PASSWORD"; // 固定的密码

    /**
     * The account id is the session user id or, failing that, the device IMEI. The account is
     * created on a worker thread, success leads to loginHx on the UI thread, and an error code
     * goes to LoginErrorRunnable together with a LoginCallback for the same id.
     */
    public void registerVisitor() {
        final String userId = getSessionUserId();
        createAccountAsync(userId, PREFS_PWD, new EMCallBack() {

            @Override public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        loginHx(userId, PREFS_PWD);
                    }
                });
            }

            @Override public void onProgress(int progress, String status) {

            }

            @Override public void onError(int code, String message) {
                // An error from account creation is handed off here instead of logging in; what
                // happens next depends on LoginErrorRunnable and LoginCallback.
                runOnUiThread(LoginErrorRunnable.create(new LoginCallback(HXFeedbackActivity.this, userId), code, userId));
            }
        });

    }

    /**
     * On success, reloadConversations runs through runOnUiThread, so on this path conversations
     * are loaded on the UI thread. Errors go to the same LoginErrorRunnable handoff that
     * registerVisitor uses.
     */
    public void loginHx(final String hxUserId, final String hxPassword) {
        EMChatManager.getInstance().login(hxUserId, hxPassword, new EMCallBack() { // 回调
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        reloadConversations();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(LoginErrorRunnable.create(new LoginCallback(HXFeedbackActivity.this, hxUserId), code, hxUserId));
            }
        });

    }

    /**
     * Safe to call from any thread, because it only posts setupMessageList to the UI thread.
     */
    final void refreshMessages() {//called by non UI thread
        runOnUiThread(this::setupMessageList);
    }

    /**
     * The conversation is loaded before the adapter is built, so the adapter sees messages that
     * have already been marked read. The head URL passed to the adapter is null whenever
     * personalInfo is null.
     */
    final void setupMessageList() {
        loadConversation();
        String headUrl = null;
        if(personalInfo != null)
            headUrl = personalInfo.getHeadUrl();
        messageAdapter = new MessageAdapter(this, getCustomerAccount(), messageList,headUrl);
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new HistoryScrollListener());
        messageAdapter.refresh();
        // Assumes the ChatBaseManager singleton is an HxChatManager; any other implementation
        // would throw a ClassCastException here.
        HxChatManager hxChatManager = (HxChatManager) ChatBaseManager.getInstance();
        hxChatManager.setPersonalInfo(personalInfo);
        // Listening starts only after messageAdapter exists, and the refresh helpers also skip
        // work while it is still null.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[] {
                        EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventDeliveryAck,
                        EMNotifierEvent.Event.EventReadAck
                });
        hideLoading();
    }

    private void createAccountAsync(final String userId, final String pwd, final EMCallBack callback) {
        // Account creation is a blocking call, so it is run off the calling thread.
        new Thread(() -> createAccountOnServer2(userId, pwd, callback)).start();
    }

    /**
     * Creates the account synchronously and reports either onSuccess or onError with the
     * EaseMobException code. A null callback is allowed, and other exception types propagate to
     * the calling thread.
     */
    static void createAccountOnServer2(String userId, String pwd, EMCallBack callback) {
        try {
            EMChatManager.getInstance().createAccountOnServer(userId, pwd);
            if (callback != null) callback.onSuccess();
        } catch (EaseMobException e) {
            if (callback != null) callback.onError(e.getErrorCode(), e.getMessage());
        }
    }

    private void loadConversation() {
        // 获取当前conversation对象
        conversation = EMChatManager.getInstance().getConversation(getCustomerAccount());
        // Marking every message read as the screen opens means the unread state is cleared each
        // time the feedback chat is shown.
        conversation.markAllMessagesAsRead();
    }


    private void initViews() {

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        messageList = (ListView) findViewById(R.id.mListView);
        // A fixed welcome reply is added as a list header, so ListView positions run one ahead of
        // the adapter's message indices.
        View v = LayoutInflater.from(this).inflate(R.layout.item_feed_back_dev_reply,null);
        TextView tvReply = (TextView) v.findViewById(R.id.fb_reply_content);
        tvReply.setText("您好，欢迎您给我们提出建议和意见，如果您在使用我们产品的过程中有什么问题，可以留言给我们，我们会尽快回复。");
        messageList.addHeaderView(v);
        inputEdit = (EditText) findViewById(R.id.chat_edit_text);
        bottomFragmentHost = findViewById(R.id.chat_bottom_fragment_host);

        switchButton = (ImageView) findViewById(R.id.chat_switch_btn);
        voiceButton = (Button) findViewById(R.id.btn_talking);
        emotionButton = (ImageView) findViewById(R.id.chat_emotion_btn);
        addButton = (ImageView) findViewById(R.id.chat_page_btn_add);
        sendButton = (ImageView) findViewById(R.id.chat_page_send_btn);

        sendButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        // Hold-to-talk recording goes through TalkTouchListener, with a DownloadProgressListener
        // bound to this activity.
        voiceButton.setOnTouchListener(new TalkTouchListener(this,
                new DownloadProgressListener(this)));

        emotionButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addAutoHideKeyboardIgnoreView(sendButton);
        inputEdit.addTextChangedListener(new FeedbackTextWatcher(this));
        // Tapping the input field goes through onEditTouch, which closes the bottom panel and
        // scrolls to the latest message.
        inputEdit.setOnTouchListener(this::onEditTouch);
        // Touches on the message list go through FeedbackOutsideTouchListener, which is given this
        // activity.
        messageList.setOnTouchListener(new FeedbackOutsideTouchListener(this));
        // Clears focus so the field is not focused when the screen opens.
        inputEdit.clearFocus();
    }

    /**
     * On finger up, the bottom panel is closed if the input method is active, and a delayed scroll
     * to the end is scheduled. Returning false lets the EditText still handle the touch itself,
     * such as placing the cursor.
     */
    boolean onEditTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (inputMethodManager.isActive()) {
                    hideInputPanel();
                }
                scrollToBottomDelayed();
                break;
        }
        return false;
    }

    /**
     * Hides only the shared host and clears both toggle states, leaving the fragments attached so
     * the next toggle can show them again.
     */
    private void hideInputPanel() {
        if (bottomFragmentHost != null) {
            bottomFragmentHost.setVisibility(View.GONE);
            addButton.setSelected(false);
            emotionButton.setSelected(false);
        }
    }

    /**
     * A missing file makes this a silent no-op. time must parse as an int (for example "7" gives a
     * 7-second body); a bad value throws and is caught by the catch-all, so nothing is added. On
     * success the message goes only into the local conversation, and the result is set to
     * RESULT_OK.
     */
    void sendVoice(String filePath, String time) {
        if (new File(filePath).exists()) {
            try {
                EMMessage message = EMMessage.createSendMessage(Type.VOICE);// 创建一个音频消息
                message.setReceipt(getCustomerAccount());
                int length = Integer.parseInt(time);
                VoiceMessageBody body = new VoiceMessageBody(new File(filePath), length);// 得到语音消息体
                message.addBody(body);// 把消息体加入消息中
                attachVisitorInfo(message);
                conversation.addMessage(message);
                messageAdapter.refresh();
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches the four bottom-bar controls after the base class has handled the click.
     */
    @Override
    protected void handleClick(View clickedView) {
        super.handleClick(clickedView);
        switch (clickedView.getId()) {// 点击事件集合
            case R.id.chat_switch_btn:// 点击语音按钮
                toggleVoiceInput();
                break;
            case R.id.chat_emotion_btn:// 点击表情按钮
                toggleEmotionPanel();
                break;
            case R.id.chat_page_btn_add:
                toggleMediaPanel();
                break;
            case R.id.chat_page_send_btn:
                sendText();
                break;
        }
    }

    /**
     * A second tap hides the host. Otherwise any current fragment is hidden, and the emotion
     * fragment is created once and reused. The host is made visible 200 ms later if it was gone,
     * and the media button's state is cleared so only one toggle is selected.
     */
    private void toggleEmotionPanel() {
        if (emotionButton.isSelected()) {
            emotionButton.setSelected(false);
            bottomFragmentHost.setVisibility(View.GONE);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (emotionFragment == null) {
                emotionFragment = new HXEmotionFragment();
                emotionFragment.setOnItemClickListener(this::onItemClick);
                transaction.add(R.id.chat_bottom_fragment_host, emotionFragment);
            } else {
                transaction.show(emotionFragment);
            }
            currentFragment = emotionFragment;
            transaction.commit();
            emotionButton.setSelected(true);
            addButton.setSelected(false);

            if (bottomFragmentHost.getVisibility() == View.GONE) {
                bottomFragmentHost.postDelayed(new ShowPanelRunnable(this), 200);
            }
            scrollToBottomDelayed();
        }
    }

    /**
     * 表情点击事件
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        insertEmotion(view);
    }

    /**
     * A positive tag picks emotion_strs[tag - 1], so tag 3 inserts the third code string covered
     * by its bitmap span. A tag of 0 or less acts as the delete key, and a view without a tag is
     * ignored.
     */
    private void insertEmotion(View view) {
        if (view.getTag() != null) {
            int tag = Integer.parseInt(view.getTag().toString());
            if (tag > 0) {
                // The emotion bitmap is stored on the view under a separate tag id; without a
                // bitmap nothing is inserted.
                Bitmap bitmap = (Bitmap) view.getTag(R.id.id_emotion_bitmap);
                if (null != bitmap) {
                    ImageSpan imageSpan = new ImageSpan(this, bitmap);
                    String emo = EmotionUtil.emotion_strs[tag - 1];
                    SpannableString spannableString = new SpannableString(emo);
                    spannableString.setSpan(imageSpan, 0, emo.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int startEditPos = inputEdit.getSelectionStart();
                    int endEditPos = inputEdit.getSelectionEnd();

                    // A negative selection start means the field has no cursor, so the emotion is
                    // appended at the end.
                    if (startEditPos < 0) {
                        inputEdit.append(spannableString);
                    } else {
                        // min and max are used because the selection can be reversed; any selected
                        // text is replaced by the emotion.
                        inputEdit.getText().replace(Math.min(startEditPos, endEditPos),
                                                    Math.max(startEditPos, endEditPos), spannableString, 0,
                                                    spannableString.length());
                    }
                }
            } else { // 返回删除键
                String beforeString = inputEdit.getText().toString();
                int curPos = inputEdit.getSelectionStart();
                if (!TextUtils.isEmpty(beforeString)) {
                    // Only the text before the cursor is matched, so a deletion never touches
                    // anything after it.
                    String subBefore = beforeString.substring(0, curPos);
                    int[] selectionStartEnd = EmotionUtil.matchString(subBefore);
                    try {
                        // When matchString reports a range that ends exactly at the cursor, the
                        // whole emotion code is removed in one step; otherwise a single character
                        // is deleted.
                        if (selectionStartEnd[1] != 0 && selectionStartEnd[1] == subBefore.length()) {
                            inputEdit.getEditableText().delete(selectionStartEnd[0], selectionStartEnd[1]);
                        } else {
                            inputEdit.getEditableText().delete(curPos - 1, curPos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Mirrors toggleEmotionPanel for the album and camera fragment, which is created once and
     * wired to pickImage and takePhoto. Opening it also clears focus from the input field.
     */
    private void toggleMediaPanel() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (!addButton.isSelected()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (mediaFragment == null) {
                mediaFragment = new ChatMediaFragment();
                mediaFragment.setAlbumListener(this::onPickImageClick);
                mediaFragment.setTakePicListener(this::onCameraClick);
                transaction.add(R.id.chat_bottom_fragment_host, mediaFragment);
            } else {
                transaction.show(mediaFragment);
            }
            currentFragment = mediaFragment;
            transaction.commit();
            addButton.setSelected(true);
            emotionButton.setSelected(false);
            if (bottomFragmentHost.getVisibility() == View.GONE) {
                bottomFragmentHost.postDelayed(this::showBottomFragment, 200);
            }
            scrollToBottomDelayed();
            inputEdit.clearFocus();
        } else {
            // Closing hides the media fragment and hides the host 200 ms later, but only if the
            // host is currently visible.
            transaction.hide(mediaFragment);
            transaction.commit();
            addButton.setSelected(false);
            if (bottomFragmentHost.getVisibility() == View.VISIBLE) {
                bottomFragmentHost.postDelayed(this::hideBottomFragment, 200);
            }
        }

    }

    final void onPickImageClick(View view) {
        pickImage();
    }

    final void onCameraClick(View view) {
        takePhoto();
    }

    final void showBottomFragment() {
        bottomFragmentHost.setVisibility(View.VISIBLE);
    }

    final void hideBottomFragment() {
        bottomFragmentHost.setVisibility(View.GONE);
    }

    /**
     * Takes a photo only once the conversation is loaded and external storage is mounted;
     * otherwise a toast reports that the SD card is unavailable.
     */
    public void takePhoto() {
        if (conversation != null) {// 选中照相按钮触发
            if (ChatUtils.isExternalStorageMounted()) {
                super.takePhoto();
            } else {
                ToastUtil.showShort("SD卡不可用");
            }
        }
    }

    @Override
    public void onPhotoSelected(File file, int degree) {
        // Only an existing, non-empty file is sent; a null or zero-length file is dropped without
        // a message.
        super.onPhotoSelected(file, degree);
        if (file != null) {
            if (file.exists() && file.length() > 0) {
                sendImage(file.getAbsolutePath());
            }
        }
    }

    /**
     * Below API 19 the picker is a generic image content request; from 19 it picks from the
     * external images store. Both return through request code 19.
     */
    public void pickImage() {
        if (conversation != null) {
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, 19);
        }
    }

    private void scrollToBottomDelayed() {
        // The 500 ms delay places the scroll after the 200 ms panel show, so the list scrolls
        // using its final height.
        messageList.postDelayed(this::scrollToLast, 500);
    }

    final void scrollToLast() {
        // getCount includes the header view, so selecting the count asks for the position just
        // past the last message.
        int count = messageList.getCount();
        messageList.setSelection(count);
    }

    /**
     * Switches between hold-to-talk and typing. In keyboard mode, send or add is shown depending
     * on whether the field already holds text, for example "hi" shows send and empty shows add.
     */
    protected void toggleVoiceInput() {// 切换语音的类型
        if (inputEdit.getVisibility() == View.VISIBLE) {
            switchButton.setImageResource(R.drawable.selector_switch_keyboard);
            inputEdit.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setImageResource(R.drawable.selector_switch_audio);
            inputEdit.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);
            if (inputEdit.getText().toString().length() > 0) {
                sendButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }
            inputEdit.requestFocus();
        }
    }

    /**
     * Empty text or a missing conversation sends nothing. The field is cleared only after the
     * message has been added, so a failure keeps the typed text.
     */
    private void sendText() {
        String content = inputEdit.getText().toString();
        if (conversation != null && !TextUtils.isEmpty(content)) {// 发动文字消息
            try {
                EMMessage message = EMMessage.createSendMessage(Type.TXT);
                TextMessageBody body = new TextMessageBody(content);
                // 设置消息body
                message.addBody(body);
                message.setReceipt(getCustomerAccount());
                attachVisitorInfo(message);
                // 加入消息并刷新
                conversation.addMessage(message);
                messageAdapter.refresh();
                inputEdit.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is a message context menu: result 1 copies, 2 deletes, and both read the
        // "position" extra. 19 is the gallery pick, 5–7 resend once confirmed, 11 pastes an image
        // path, and any other code reloads.
        if (requestCode == 3) {// 上下文（内容复制和删除）
            switch (resultCode) {
                case 1: { // 复制消息
                    // A missing "position" extra becomes -1 and is passed straight to
                    // getMessageAt.
                    EMMessage copyMsg = ((EMMessage) messageAdapter.getMessageAt(data.getIntExtra("position", -1)));

                    // The body is cast to TextMessageBody, so copying assumes the menu was opened
                    // on a text message.
                    clipboard.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
                    break;
                }
                case 2: {// 删除消息
                    EMMessage deleteMsg = (EMMessage) messageAdapter.getMessageAt(data.getIntExtra("position", -1));
                    // The message is removed by id from the conversation before the adapter row is
                    // refreshed.
                    conversation.removeMessage(deleteMsg.getMsgId());
                    // Refreshes the row just before the removed position; if the extra is missing,
                    // count - 1 is used instead.
                    messageAdapter.refreshItem(data.getIntExtra("position", messageAdapter.getCount()) - 1);
                    break;
                }
                default:
                    break;
            }
        } else if (requestCode == 19) {// 在相册中选择照片
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    sendImageFromUri(selectedImage);
                }
            }
        } else if (requestCode == 5 || requestCode == 6 || requestCode == 7) {
            // HXAlertDialogActivity hands back the row position only when the resend is confirmed.
            if (resultCode == RESULT_OK) {
                // If the extra is missing, the previous messagePosition is kept and resendMessage
                // uses that older index.
                messagePosition = data.getIntExtra("position", messagePosition);
                resendMessage();
            }
        } else if (requestCode == 11) {
            if (!TextUtils.isEmpty(clipboard.getText())) {
                String pasteText = clipboard.getText().toString();
                // Clipboard text starting with "EASEMOBIMG" is treated as a copied image, with the
                // prefix stripped to leave a path; for example "EASEMOBIMG/sdcard/a.jpg" sends
                // "/sdcard/a.jpg".
                if (pasteText.startsWith("EASEMOBIMG")) {
                    String str = "EASEMOBIMG";
                    sendImage(pasteText.replace(str, ""));
                }
            }
        } else {
            // Reloads and sets RESULT_OK only when the conversation already holds at least one
            // message.
            if (conversation.getMsgCount() > 0) {
                messageAdapter.reload();
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * Uses the conversation and adapter without a null check, so it relies on setupMessageList
     * having run. The image path is wrapped as-is, attached to the local conversation, and the
     * list refresh is deferred.
     */
    private void sendImage(String imagePath) {
        String to = getCustomerAccount();
        EMMessage message = EMMessage.createSendMessage(Type.IMAGE);
        message.setReceipt(to);
        ImageMessageBody body = new ImageMessageBody(new File(imagePath));
        message.addBody(body);
        attachVisitorInfo(message);
        conversation.addMessage(message);
        messageAdapter.refresh();
        messageList.deferNotifyDataSetChanged();
        setResult(RESULT_OK);
    }

    /**
     * Looks the message up by conversation index, resets its status to CREATE and redraws that
     * row. A position outside the conversation makes getMessage fail.
     */
    private void resendMessage() {
        EMMessage msg = null;
        msg = conversation.getMessage(messagePosition);
        msg.status = Status.CREATE;
        this.messageAdapter.refreshItem(messagePosition);
    }

    private void sendImageFromUri(Uri selectedImage) {
        // The "_data" column of the content provider gives the file path, and a missing column
        // leaves the path null.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor != null) {
            String picturePath = null;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_data");
                if (columnIndex >= 0) {
                    picturePath = cursor.getString(columnIndex);
                }
            }
            cursor.close();
            cursor = null;
            // Both a null path and the literal text "null" are treated as not found.
            if (picturePath == null || picturePath.equals("null")) {
                ToastUtil.showShort("找不到图片");
                return;
            }
            sendImage(picturePath);
        } else {
            // Without a cursor the URI's own path is used as a file path, which suits file URIs.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                ToastUtil.showShort("找不到图片");
                return;
            }
            sendImage(file.getAbsolutePath());
        }

    }

    /**
     * 关联相关的信息到消息上
     * @param message 消息实例
     */
    private void attachVisitorInfo(EMMessage message) {
        if(personalInfo != null) {
            message.setAttribute("weichat", buildVisitorJson(personalInfo.getClientName(),null,personalInfo.getPhone(),null,personalInfo.getClientName(),null,null));
        } else {
            long time = SharePreferenceUtil.getLong(this,FEEDBACK_VISITOR_TIMESTAMP);
            if(time == 0) {
                time = System.currentTimeMillis() / 1000;
                SharePreferenceUtil.putLong(this,FEEDBACK_VISITOR_TIMESTAMP,time);
            }
            message.setAttribute("weichat", buildVisitorJson("[游客]"+time,null,null,null,"[游客]"+time,null,null));
        }
    }

    /**
     * Only non-null fields are written, nested under "visitor". For example trueName "A", phone
     * "123" and nickname "A" give {"visitor":{"trueName":"A","phone":"123","userNickname":"A"}}. A
     * JSONException is printed and leaves the object as built so far.
     */
    private JSONObject buildVisitorJson(String trueName, String qq,
                                        String phone, String companyName, String userNickname,
                                        String description, String email) {
        JSONObject json = new JSONObject();
        try {
            JSONObject visitorJson = new JSONObject();
            if (trueName != null) {
                visitorJson.put("trueName", trueName);
            }
            if (qq != null) {
                visitorJson.put("qq", qq);
            }
            if (phone != null) {
                visitorJson.put("phone", phone);
            }
            if (companyName != null) {
                visitorJson.put("companyName", companyName);
            }
            if (userNickname != null) {
                visitorJson.put("userNickname", userNickname);
            }
            if (description != null) {
                visitorJson.put("description", description);
            }
            if (email != null) {
                visitorJson.put("email", email);
            }
            json.put("visitor", visitorJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void setupTitleBar(ImageView leftView, TextView centerView, Button rightButton, ImageView rightView) {
        super.setupTitleBar(leftView, centerView, rightButton, rightView);
        leftView.setVisibility(View.VISIBLE);
        centerView.setText(R.string.help_and_feedback);
    }

    /**
     * Preference key holding the unread feedback count that onStart clears.
     */
    private static final String FEEDBACK_MESSAGE_COUNT = "feedback.meesage.count";
    /**
     * Preference key holding the visitor timestamp in seconds, where 0 means none has been stored
     * yet.
     */
    private static final String FEEDBACK_VISITOR_TIMESTAMP = "hx.feedback.visitor.timestamp";
    /**
     * Falls back to the device IMEI when the app has no session user id, so the same device keeps
     * the same visitor account.
     */
    public String getSessionUserId() {

        String userId = UserPribeLioApp.getInstance().getSessionUserId();
        if(TextUtils.isEmpty(userId)) {
            return Tools.getIMEI(this);
        } else {
            return userId;
        }
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        com.apkfuns.logutils.LogUtils.d("HXFeedbackActivity onEvent");
        // A new message refreshes the list only if it came from the customer account. Delivery and
        // read acknowledgements, and offline messages, always trigger a full reload.
        switch (event.getEvent()) {
            case EventNewMessage:
                // 获取到message
                EMMessage emMessage = (EMMessage) event.getData();
                String username = null;
                // 群组消息
                if (emMessage.getChatType() == ChatType.GroupChat || emMessage.getChatType() == ChatType.ChatRoom) {
                    username = emMessage.getTo();
                } else {
                    // 单聊消息
                    username = emMessage.getFrom();
                }
                String cusName = getCustomerAccount();
                if(username.equals(cusName)) {
                    refreshOnNewMessage();
                }

                break;

            case EventDeliveryAck: // 发送状态改变
                refreshOnStatusChange();
                break;

            case EventReadAck: // 发送状态改变
                refreshOnStatusChange();
                break;

            case EventOfflineMessage: // 离线消息
                refreshOnStatusChange();
                break;
            default:
                break;
        }
    }

    /**
     * New messages use the adapter's refresh, while status changes use reload. Both are skipped
     * until setupMessageList has created the adapter.
     */
    private void refreshOnNewMessage() {
        if(messageAdapter != null) {
            runOnUiThread(this::refreshAdapter);
        }
    }

    final void refreshAdapter() {
        messageAdapter.refresh();
    }

    private void refreshOnStatusChange() {
        if(messageAdapter != null) {
            runOnUiThread(this::notifyAdapterChanged);
        }
    }

    final void notifyAdapterChanged() {
        messageAdapter.reload();
    }

    /**
     * When scrolling stops with the first row visible, loads up to pageSize older messages before
     * the adapter's first message and reloads the list.
     */
    private class HistoryScrollListener implements AbsListView.OnScrollListener {

        @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE://滚动条停止
                    if (view.getFirstVisiblePosition() == 0 && !loadingMore && hasMoreMessages) {
                        List<EMMessage> messages = null;
                        try {
                            // If the older messages cannot be read, for example when the adapter
                            // holds no message 0, the listener breaks out and leaves both flags
                            // unchanged.
                            messages = conversation.loadMoreMsgFromDB(messageAdapter.getMessageAt(0).getMsgId(),
                                    pageSize);
                        } catch (Exception e) {
                            break;
                        }

                        try {
                            // Waits 300 ms on the calling thread before reloading.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }

                        if (messages.size() != 0) {
                            messageAdapter.reload();
                            // A full page of 20 may mean more history remains; a short page such
                            // as 12, or an empty one, marks the history as exhausted.
                            if (messages.size() != pageSize) {
                                hasMoreMessages = false;
                            }
                        } else {
                            hasMoreMessages = false;
                        }
                        loadingMore = false;
                    }
                    break;
            }
        }

        @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops chat events reaching this activity and releases the shared voice player once the
        // screen is gone.
        EMChatManager.getInstance().unregisterEventListener(this);
        VoicePlayClickListener.releasePlayer();
    }

    /**
     * The manifest meta-data value is both the conversation id and the receiver of every message
     * sent from this screen.
     */
    private String getCustomerAccount() {
        return Tools.getStringMetaValue(this, "HX_CUSTOMER_ACCOUNT");
    }
}
