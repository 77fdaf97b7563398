/*
 * Abstract base for the emergency consultation chat screen. It wires the input bar (text field,
 * emotion and media panel, hold-to-talk voice button), the message list and a countdown bar, and
 * shows or hides them according to the conversation state. Subclasses must set conversation before
 * initViews runs, because the adapter and refreshUiByState read it. initViews must run before
 * initListeners, which attaches listeners to the views it finds. refreshUiByState also uses
 * statusView, which setupTitleBar assigns. refreshUiByState is the one place that maps
 * UserSession.chatState and the conversation state to the visible UI, and it posts an event on the
 * EventBus while the conversation is in state 1 or 2.
 */
package com.pribelio.usereasyhin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.fragment.ChatMediaFragment;
import com.pribelio.common.fragment.EmotionFragment;
import com.pribelio.common.utils.EmotionUtil;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.adapter.ConversationMessageAdapter;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.entity.EHOrder;
import com.pribelio.usereasyhin.event.IntPair;
import com.pribelio.usereasyhin.popup.EmergencyPayWindow;
import com.pribelio.usereasyhin.session.CurrentChatState;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.voice.TalkTouchListener;
import com.pribelio.usereasyhin.view.CountdownProgressView;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

/**
 * Receives resend callbacks from the message adapter and pull-down callbacks from the list;
 * subclasses supply showStatus.
 */
public abstract class EmergencyChatUiActivity extends BaseActivity implements ConversationMessageAdapter.ResendListener, PullToRefreshListView.PullToRefreshListener {

    protected Button talkBtn;

    protected PullToRefreshListView pullToRefreshListView;

    protected EditText chatEditText;
    protected ImageView chatSendBtn;
    protected ImageView emotionBtn;
    protected ImageView addBtn;

    protected View thanksDoctorText;
    protected View bottomLayout;
    protected View emergencyOverText;

    protected TextView waitingText;

    //添加emotion图片相关
    protected EmotionFragment emotionFragment;
    protected ChatMediaFragment chatMediaFragment;
    protected Fragment fragment;

    protected View bottomFragmentHost;
    protected InputMethodManager inputMethodManager;
    protected ImageView switchBtn;
    protected boolean isAutoScrolling;
    protected Conversation conversation;
    protected EHOrder order;



    /**
     * Dismissed by refreshUiByState whenever the state becomes 8, 1 or 2 while it is showing.
     */
    public EmergencyPayWindow orderPopup;
    /** The title bar's end-consultation button, shown only while the consultation runs (state 2). */
    protected View statusView;

    protected ListView listView;
    protected ConversationMessageAdapter adapter;
    protected CountdownProgressView countdownView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up every view in this layout, so it can only run after this call.
        setContentView(R.layout.activity_emergency_chat);
    }

    @Override
    protected void setupTitleBar(ImageView leftImage, TextView titleText, Button rightButton, ImageView rightImage) {
        super.setupTitleBar(leftImage, titleText, rightButton, rightImage);
        leftImage.setVisibility(View.VISIBLE);
        // Shows an empty title while no conversation is set; otherwise the doctor name followed by
        // the word for doctor.
        titleText.setText(conversation == null ? "" : conversation.getDoctorName() + "医生");
        rightButton.setText("结束问诊");
        rightButton.setTextColor(ContextCompat.getColor(this, R.color.eh_light_black));
        // Starts hidden; refreshUiByState makes it visible only in conversation state 2.
        rightButton.setVisibility(View.GONE);
        statusView = rightButton;
    }

    @Override
    public void onPause() {
        // Null-checked because the activity can pause before initViews has found the field.
        if (chatEditText != null) {
            chatEditText.clearFocus();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Closes the soft keyboard when the screen leaves view; this is skipped if initListeners
        // never ran, since that is where inputMethodManager is set.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(chatEditText.getWindowToken(), 0);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops voice playback and the countdown timer so neither keeps running after the screen
        // is gone.
        if (adapter != null) {
            adapter.stopVoice();
        }
        if (countdownView != null) {
            countdownView.stop();
        }
        super.onDestroy();
    }

    protected void initViews() {
        countdownView = (CountdownProgressView) findViewById(R.id.progress_countdown);

        bottomFragmentHost = findViewById(R.id.chat_bottom_fragment_host);
        //绑定聊天edittext, 发送按钮
        chatEditText = (EditText) findViewById(R.id.chat_edit_text);
        chatSendBtn = (ImageView) findViewById(R.id.chat_page_send_btn);
        chatSendBtn.setOnClickListener(this);
        addAutoHideKeyboardIgnoreView(chatSendBtn);


        // 绑定emotion相关按钮
        emotionBtn = (ImageView) findViewById(R.id.chat_emotion_btn);
        addBtn = (ImageView) findViewById(R.id.chat_page_btn_add);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.view_pull_to_refresh);
        // Only pull-down is used; load-more is turned off and its footer hidden.
        pullToRefreshListView.setLoadMoreEnable(false);
        pullToRefreshListView.setLoadMoreFooterViewVisibility(View.GONE);
        pullToRefreshListView.setOnPullToRefreshListener(this);
        pullToRefreshListView.setBackgroundColor(ContextCompat.getColor(context, R.color.message_bg_color));
        listView = pullToRefreshListView.getListView();
        listView.setBackgroundColor(ContextCompat.getColor(context, R.color.message_bg_color));

        // The adapter starts with no message list but needs the current conversation, so
        // conversation must already be set here.
        adapter = new ConversationMessageAdapter(this, null, conversation);
        adapter.setResendListener(this);
        listView.setAdapter(adapter);


        waitingText = (TextView) findViewById(R.id.text_waiting);

        //绑定语音
        talkBtn = (Button) findViewById(R.id.btn_talking);
        talkBtn.setOnTouchListener(new TalkTouchListener(this, new EmergencyPanelCallback(this)));


        switchBtn = (ImageView) findViewById(R.id.chat_switch_btn);
        switchBtn.setOnClickListener(this);

        thanksDoctorText = findViewById(R.id.text_thanks_doctor);
        thanksDoctorText.setOnClickListener(this);

        bottomLayout = findViewById(R.id.chat_bottom_layout);
        emergencyOverText = findViewById(R.id.text_emergency_over);

        // Applies the initial state last, because it touches almost every view found above.
        refreshUiByState();
    }

    /**
     * Requires initViews to have run first. It also sets inputMethodManager, which onInputTouch
     * and toggleInputMode depend on.
     */
    protected void initListeners() {
        emotionBtn.setOnClickListener(clickListener);
        addBtn.setOnClickListener(clickListener);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        chatEditText.setOnTouchListener(this::onInputTouch);
        chatEditText.addTextChangedListener(new EmergencyTextWatcher(this));
        listView.setOnTouchListener(touchListener);
    }

    /**
     * When the finger lifts, closes the emotion and media panel if the input method is active,
     * then schedules a scroll to the newest message. Returns false so the EditText still handles
     * the touch itself (focus and cursor placement).
     */
    boolean onInputTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (inputMethodManager.isActive()) {
                    hideEmotionPanel();
                }
                scrollToBottomDelayed();
                break;
        }
        return false;
    }

    private View.OnClickListener clickListener = new EmotionClickListener(this);

    private View.OnTouchListener touchListener = new EmergencyEditTouchListener(this);

    /**
     * Click handler for emotion grid items; it is not attached anywhere in this class.
     */
    AdapterView.OnItemClickListener itemClickListener = this::onEmotionItemClick;
    /**
     * Hides the bottom panel host and clears the selected look of both panel buttons; does nothing
     * before initViews has set the host.
     */
    protected void hideEmotionPanel() {
        if (bottomFragmentHost != null) {
            bottomFragmentHost.setVisibility(View.GONE);
            addBtn.setSelected(false);
            emotionBtn.setSelected(false);
        }

    }

    /**
     * 0 disables both panel buttons and 1 enables them; any other value leaves them unchanged.
     */
    void setEmotionButtonsEnabled(int state) {
        if (state == 0) {
            addBtn.setEnabled(false);
            emotionBtn.setEnabled(false);
        } else if (state == 1) {
            addBtn.setEnabled(true);
            emotionBtn.setEnabled(true);
        }
    }

    //点击切换语音/键盘按钮
    protected void toggleInputMode() {
        // The text field is visible, so this switches to voice: the talk button replaces the
        // field, add replaces send, and the panel and keyboard are closed.
        if (chatEditText.getVisibility() == View.VISIBLE) {
            switchBtn.setImageResource(R.drawable.selector_switch_keyboard);
            chatEditText.setVisibility(View.GONE);
            talkBtn.setVisibility(View.VISIBLE);
            chatSendBtn.setVisibility(View.GONE);
            addBtn.setVisibility(View.VISIBLE);
            hideEmotionPanel();
            inputMethodManager.hideSoftInputFromWindow(chatEditText.getWindowToken(), 0);

        } else {
            switchBtn.setImageResource(R.drawable.selector_switch_audio);
            chatEditText.setVisibility(View.VISIBLE);
            talkBtn.setVisibility(View.GONE);
            // Returning to text restores the button matching the current text, e.g. "hi" shows
            // send and hides add, while an empty field shows add.
            if (chatEditText.getText().toString().length() > 0) {
                chatSendBtn.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.GONE);
            } else {
                chatSendBtn.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
            }
            chatEditText.requestFocus();

        }
    }

    /**
     * 根据系统状态刷新ui
     */
    protected void refreshUiByState() {

        // chatState 8 takes precedence over the conversation's own state: the input bar,
        // countdown, end button and thanks button are hidden, and pull-down is turned off.
        if (UserSession.chatState == 8) {
            waitingText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            thanksDoctorText.setVisibility(View.GONE);
            pullToRefreshListView.setRefreshEnable(false);


            if (orderPopup != null && orderPopup.isShowing()) {
                orderPopup.dismiss();
            }
        } else if (conversation.getState() == 3) {
            bottomLayout.setVisibility(View.INVISIBLE);
            countdownView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            waitingText.setVisibility(View.GONE);

            pullToRefreshListView.setRefreshEnable(true);

            if (conversation.getCommentState() == 0) {
                thanksDoctorText.setVisibility(View.VISIBLE);
                emergencyOverText.setVisibility(View.GONE);
            } else {
                thanksDoctorText.setVisibility(View.GONE);
                emergencyOverText.setVisibility(View.VISIBLE);
            }
        } else if (conversation.getState() == 2) {
            emergencyOverText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            waitingText.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            thanksDoctorText.setVisibility(View.GONE);

            pullToRefreshListView.setRefreshEnable(true);

            // A running countdown is stopped so setupCountdown restarts it from the current
            // remaining time rather than stacking on it.
            if (countdownView.isRunning()) {
                countdownView.stop();
            }
            long leftTime = CurrentChatState.getEmergencyRemaining();
            // The bar only appears with more than one second left. E.g. serviceTime 600000 gives a
            // warning threshold of 120000 (20%), with ticks every 1000 ms.
            if (leftTime > 1000) {
                countdownView.setVisibility(View.VISIBLE);
                // No tick listener in state 2, so this countdown does not poll the status.
                countdownView.setOnTickListener(null);
                setupCountdown(conversation.getServiceTime(), leftTime, (long) (conversation.getServiceTime() * 0.2), 1000);
            } else {
                countdownView.setVisibility(View.GONE);
            }

            if (orderPopup != null && orderPopup.isShowing()) {
                orderPopup.dismiss();
            }
        } else if (conversation.getState() == 0) {
            waitingText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            thanksDoctorText.setVisibility(View.GONE);

            pullToRefreshListView.setRefreshEnable(false);
        } else if (conversation.getState() == 1) {
            waitingText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            thanksDoctorText.setVisibility(View.GONE);

            pullToRefreshListView.setRefreshEnable(false);

            if (orderPopup != null && orderPopup.isShowing()) {
                orderPopup.dismiss();
            }
            // State 1 counts down the normal remaining time against syncTime; its tick listener
            // polls the status.
            long leftTime = CurrentChatState.getNormalRemaining();
            if (leftTime > 1000) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setOnTickListener(EmergencyChatUiActivity::onCountdownTick);
                setupCountdown(conversation.getSyncTime(), leftTime, (long) (conversation.getSyncTime() * 0.2), 1000);
            } else {
                countdownView.setVisibility(View.GONE);

            }
        } else {
            // An unknown state is only reported to analytics; the UI is left as it was.
            com.umeng.analytics.MobclickAgent.reportError(this, "Conversation state error," + conversation.getState());
        }

        // Posted whenever the conversation is in state 1 or 2, even after the chatState 8 branch.
        if (conversation.getState() == 1 || conversation.getState() == 2) {
            postStateChangedEvent();
        }
    }



    // 每10秒拉取一次状态
    static void onCountdownTick(long secondLeft) {
        // The argument is divided by 1000, so it is in milliseconds: with 1000 ms ticks, 30000
        // gives 30 and polls, while 31000 gives 31 and does not. The poll also requires
        // UserSession.chatState to be 4. The method is static, so the method reference holds no
        // activity.
        if ((secondLeft / 1000) % 10 == 0 && UserSession.chatState == 4) {
            UserSession.fetchStatus();
        }
    }

    protected void postStateChangedEvent() {
        de.greenrobot.event.EventBus.getDefault().post(new IntPair(0));
    }

    /**
     * millis sets the full scale and millisLeft the current fill; all settings are applied before
     * start.
     */
    private void setupCountdown(long millis, long millisLeft, long warning, long interval) {
        countdownView.setMax(millis);
        countdownView.setProgress(millisLeft);
        countdownView.setWarningTime(warning);
        countdownView.setInterval(interval);
        countdownView.start();
    }

    /**
     * Ignores untagged items and fast repeat clicks. The Integer tag picks the action: above 0
     * inserts emotion number index-1, and 0 or below acts as backspace.
     */
    void onEmotionItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() != null && !UiUtils.isFastClick()) {
            int index = (int) view.getTag();
            if (index > 0) {
                Bitmap bitmap = (Bitmap) view.getTag(R.id.id_emotion_bitmap);
                ImageSpan imageSpan = new ImageSpan(this, bitmap);

                String emotionStr = EmotionUtil.emotion_strs[index - 1];
                SpannableString spannableString = new SpannableString(emotionStr);
                // The image span covers the whole code string, so the field shows the bitmap while
                // the text keeps the plain code.
                spannableString.setSpan(imageSpan, 0, emotionStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                int cursor = chatEditText.getSelectionStart();
                int cursorEnd = chatEditText.getSelectionEnd();

                // With no cursor, the emotion is appended. Otherwise it replaces the selection;
                // min/max handle a selection made backwards, and a collapsed cursor simply
                // inserts.
                if (cursor < 0) {
                    chatEditText.append(spannableString);
                } else {
                    chatEditText.getText().replace(Math.min(cursor, cursorEnd), Math.max(cursor, cursorEnd), spannableString, 0, spannableString.length());
                }
            } else {
                String content = chatEditText.getText().toString();
                int tempSelectStartTemp = chatEditText.getSelectionStart();
                // 光标在开头时没有可删除的内容
                if (!TextUtils.isEmpty(content) && tempSelectStartTemp > 0) {
                    // Only the text before the cursor is matched. If the match ends exactly at the
                    // cursor, the whole res[0]..res[1] range is removed at once, so an emotion
                    // code goes in one press; otherwise only the single character before the
                    // cursor is deleted.
                    String subString = content.substring(0, tempSelectStartTemp);
                    int res[] = EmotionUtil.matchString(subString);
                    if (res[1] != 0 && res[1] == subString.length())
                        chatEditText.getEditableText().delete(res[0], res[1]);
                    else
                        chatEditText.getEditableText().delete(tempSelectStartTemp - 1, tempSelectStartTemp);
                }
            }
        }

    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.chat_switch_btn:
                toggleInputMode();
                break;
            case R.id.text_thanks_doctor:
                DoctorEvaluateActivity.start(this, conversation, 2);
                break;
            case R.id.chat_media_album_btn:
                selectPhoto();
                break;
            case R.id.chat_media_takepic_btn:
                takePhoto();
                break;
        }
    }


    @Override
    public void onRefresh() {
        listView.setSelection(0);
    }


    void scrollListToBottom() {
        listView.setSelection(listView.getCount());
    }


    protected void scrollToBottomDelayed() {
        // Posted on the list with a 500 ms delay, so the scroll runs on the UI thread after the
        // current event has been handled.
        listView.postDelayed(this::scrollListToBottom, 500);
    }



    protected abstract void showStatus(String text, long millis);







}
