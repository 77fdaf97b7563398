/*
 * Runs the chat screen for one Consult: it reads the consult from the launching intent, wires up
 * the text box, the voice talk button and the emotion/media panel, and shows the consult's
 * messages from the local ConsultMessageHelper store. Each outgoing message is first written
 * locally under a millisecond uid and then sent with SendMessageRequest2. handleSendSuccess or
 * SendFailureListener then updates that same row's send state by uid, and reloadMessages redraws
 * the list from the store. A voice message that is not yet on the server is uploaded with
 * FileUploader first, and onUploadResult sends the resulting URL. onCreate must find a consult
 * before anything else is set up, because the send, upload and reload paths all read consult.
 */
package com.pribelio.usereasyhin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.common.activity.AudioRecorder;
import com.pribelio.common.activity.VoiceStore;
import com.pribelio.common.fragment.ChatMediaFragment;
import com.pribelio.common.fragment.EmotionFragment;
import com.pribelio.common.protocol.GetUploadRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.upload.FileUploader;
import com.pribelio.common.utils.EmotionUtil;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.pribelio.usereasyhin.adapter.ConsultMessageAdapter;
import com.pribelio.usereasyhin.database.Consult;
import com.pribelio.usereasyhin.database.ConsultHelper;
import com.pribelio.usereasyhin.database.ConsultMessage;
import com.pribelio.usereasyhin.database.ConsultMessageHelper;
import com.pribelio.usereasyhin.request.SendMessageRequest2;
import com.pribelio.usereasyhin.ui.voice.TalkTouchListener;
import com.pribelio.usereasyhin.ui.voice.VoiceMessageClickListener;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatActivity extends BaseActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, FileUploader.UploadCallback,
		Request.SuccessResponseListener, ConsultMessageAdapter.ResendListener {
	protected int count;
	protected Consult consult;
	protected View bottomFragmentHost;
	protected ImageView emotionButton;
	protected ImageView addButton;
	protected ImageView sendButton;
	protected EditText inputEditText;
	protected ListView messageListView;
	protected PullToRefreshListView refreshListView;
	protected ConsultMessageAdapter messageAdapter;
	protected AudioRecorder audioRecorder;
	protected InputMethodManager inputMethodManager;
	protected int pageIndex = 0;
	protected Fragment fragment;
	protected EmotionFragment emotionFragment;
	protected ChatMediaFragment chatMediaFragment;
	protected VoiceMessageClickListener talkController;
	protected boolean flag;
	protected int requestCode;
	protected int userId;
	protected String token;

	protected boolean hasMore = true;
	protected Handler handler;
	protected Uri chatUri;

	private ImageView switchButton;
	Button talkButton;

	View bottomLine;

	private View.OnClickListener panelClickListener = new ChatClickListener(this);
	private View.OnTouchListener listTouchListener = new ChatTouchListener2(this);

	/**
	 * Static forwarder to updateInputEnabled(state).
	 */
	static void access$2400(ChatActivity activity, int state) {
		activity.updateInputEnabled(state);
	}

	/**
	 * Static forwarder to toggleInputMode().
	 */
	static void access$2500(ChatActivity activity) {
		activity.toggleInputMode();
	}

    /**
     * Request success callback; the response is cast to SendMessageResponse, so this listener may
     * only be registered on SendMessageRequest2 requests, as sendMessageWithExtra does.
     */
    @Override
    public void onSuccess(int type, Object response) {
        handleSendSuccess(type, (SendMessageRequest2.SendMessageResponse) response);
    }

	/**
	 * Takes the consult from one of two intent shapes. The new-message action carries only a
	 * sheet_id (0 when absent), which is looked up in the local store; any other launch carries
	 * the Consult itself as the parcelable extra "Consult". Either path can leave consult null,
	 * and onCreate handles that case. requestCode defaults to 0.
	 */
	private void loadIntentData() {
		Intent intent = getIntent();
		String action = intent.getAction();
		if (action != null
				&& action.equals("com.pribelio.common.ACTION_VIEW_NEWMSG")) {
			long sheetId = intent.getLongExtra("sheet_id", 0);
			consult = ConsultHelper.findConsult(sheetId);
		} else {
			consult = intent.getParcelableExtra("Consult");
		}
		requestCode = getIntent().getIntExtra("requestCode", 0);
	}

	/**
	 * User id and token are read from the application before the consult is loaded, so they are
	 * set even when the activity finishes straight away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_des);
		chatUri = Uri
				.parse("content://com.pribelio.usereasyhin.message/ConsultMessage");
		progressView.setVisibility(View.VISIBLE);
		UserPribeLioApp app = (UserPribeLioApp) getApplication();
		userId = app.getUserUin();
		token = app.getToken();
		loadIntentData();
		// With no consult the activity closes before the recorder, views and handler are created,
		// which is why onDestroy checks consult before touching audioRecorder.
		if (consult == null) {
			finish();
		} else {
			audioRecorder = new AudioRecorder();
			talkController = new VoiceMessageClickListener(audioRecorder);
			bindViews();
			bindListeners();
			handler = new Handler();
			// On recreation the bottom host gets a fresh ChatMediaFragment whose album and
			// take-picture buttons report to this activity; a first launch adds no fragment here.
			if(savedInstanceState!=null){
				chatMediaFragment = new ChatMediaFragment();
				chatMediaFragment.setAlbumListener((View.OnClickListener) this);
				chatMediaFragment.setTakePicListener(this);
				android.support.v4.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.chat_bottom_fragment_host, chatMediaFragment);
				transaction.commit();
			}
			bottomLine= findViewById(R.id.chat_bottom_line);
		}
	}


	@Override
	protected void onDestroy() {
		// audioRecorder exists only when a consult was found, hence the consult check before
		// stopping playback.
		if (consult != null && audioRecorder.isPlaying()) {
			audioRecorder.stopPlay();
		}
		super.onDestroy();
	}

	private void bindViews() {
		bottomFragmentHost = findViewById(R.id.chat_bottom_fragment_host);
		inputEditText = (EditText) findViewById(R.id.chat_edit_text);
		sendButton = (ImageView) findViewById(R.id.chat_page_send_btn);
		sendButton.setOnClickListener(this);
		addAutoHideKeyboardIgnoreView(sendButton);
		emotionButton = (ImageView) findViewById(R.id.chat_emotion_btn);
		addButton = (ImageView) findViewById(R.id.chat_page_btn_add);
		refreshListView = (PullToRefreshListView) findViewById(R.id.chat_page_listview);
		// The load-more footer is disabled and hidden; reloadMessages fills the list in a single
		// page.
		refreshListView.setLoadMoreEnable(false);
		refreshListView.setLoadMoreFooterViewVisibility(View.GONE);
		messageListView = refreshListView.getListView();
		talkButton = (Button) findViewById(R.id.btn_talking);
		// The talk button, shown only in voice mode by toggleInputMode, hands its touches to
		// TalkTouchListener together with a ChatUploadListener bound to this activity.
		talkButton.setOnTouchListener(new TalkTouchListener(this, new ChatUploadListener(this)));
		switchButton = (ImageView) findViewById(R.id.chat_switch_btn);
		switchButton.setOnClickListener(this);
	}

	/**
	 * Must run after bindViews, since it attaches listeners to the views found there. The input
	 * manager fetched here is used later by handleTouch and toggleInputMode.
	 */
	private void bindListeners() {
		emotionButton.setOnClickListener(panelClickListener);
		addButton.setOnClickListener(panelClickListener);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputEditText.setOnTouchListener(ChatTouchListener
				.createTouchListener(this));
		inputEditText.addTextChangedListener(new ChatTextWatcher(this));
		messageListView.setOnTouchListener(listTouchListener);
	}

	// 抬起手指时，若输入法处于激活状态则隐藏底部面板，并临时切换列表滚动模式
	boolean handleTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			if (inputMethodManager.isActive()) {
				hideEmotionPanel();
			}
			messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			break;
		}
		return false;
	}

	/**
	 * Back first closes an open bottom panel, and leaves the screen only when the panel is already
	 * hidden.
	 */
	@Override
	public void onBackPressed() {
		if (bottomFragmentHost.getVisibility() == View.VISIBLE) {
			this.hideEmotionPanel();
		} else {
			super.onBackPressed();

		}
	}

	/**
	 * Uploads a voice file as a voice-type upload addressed to the consult's doctor. messageId
	 * travels with the uploader so onUploadResult can find the local row again.
	 */
	private void uploadVoice(String sourcePath, long messageId) {
		FileUploader uploader = new FileUploader(this, 3, this, messageId);
		int type = GetUploadRequest.MSGTYPE_VOICE;
		int doctorId = consult.getDoctorId();
		uploader.uploadFile(sourcePath, doctorId, type);
	}

	/**
	 * On success the row's content becomes the uploaded URL, the message is sent with that URL as
	 * both content and path, and the VoiceStore entry for the id is removed. On failure the row is
	 * marked state 2 (failed). In both cases the row is saved and the list redrawn.
	 */
	@Override
	public void onUploadResult(String uploadUrl, String fileName, String localPath,
							   boolean isSuccess, long messageId) {
		ConsultMessage msg = ConsultMessageHelper.findMessageByUid(messageId);
		if(isSuccess){
			msg.setContent(uploadUrl);
			sendMessage(3, uploadUrl, uploadUrl, messageId);
			VoiceStore.delete(messageId);
		}else{
			msg.setSendState(2);
		}
		ConsultMessageHelper.saveMessage(msg);
		reloadMessages();
	}

	/**
	 * Sends without extra text and returns the uid used, which is a new timestamp when 0 is
	 * passed.
	 */
	protected long sendMessage(int type, String content, String path, long uid) {
        return sendMessageWithExtra(type, content, path, uid, null);
    }

    /**
     * The uid doubles as the request time and as the key of the local row, so a caller that saved
     * a row first must pass that same uid. Passing 0 takes a fresh System.currentTimeMillis()
     * value. Success arrives in onSuccess; failure goes to a SendFailureListener that holds the
     * uid.
     */
    protected long sendMessageWithExtra(int type, String content, String path, long uid, String extra) {
        if (uid == 0) {
            uid = System.currentTimeMillis();
        }
        SendMessageRequest2 request2 = new SendMessageRequest2(this, 3, content);
        request2.setParams(consult.getConsultId(), type, path);
        request2.setTime(uid);
        //如果有额外的文本，赋值
        if (extra != null) {
            request2.setExtra(extra);
        }
        request2.registerListener(50, this, new SendFailureListener(uid));
        request2.submit();
        return uid;
    }

    /**
     * Marks the row found by the response uid as sent (state 1) and copies the server id, URL and
     * converted server time into it. Any further messages carried by the response are stored
     * directly; when there are none, a new-message event is posted for this consult only.
     */
    public void handleSendSuccess(int seq, SendMessageRequest2.SendMessageResponse response) {
        UserOperationRecord.getInstance().addRecord5(356, 0, 1, 0);
        ConsultMessage message = ConsultMessageHelper.findMessageByUid(response.getUid());
        message.setSendState(1);
        message.setServerId(response.getMsgId());
        message.setContent(response.getUrl());
        message.setTime(Tools.getMsgTime(response.getTime()));
        ConsultMessageHelper.saveMessage(message);
        //加载额外拉去的消息
        if (response.getMessages().size() > 0) {
            com.pribelio.usereasyhin.utils.ConsultMessageHelper.storeMessages(response.getMessages(), false, null);
        } else {
            Set<Long> consultIds = new HashSet<Long>();
            consultIds.add(consult.getConsultId());
            com.pribelio.usereasyhin.utils.ConsultMessageHelper.postNewMessageEvent(null, consultIds);
        }
    }

	/**
	 * Stores a row with zero voice duration; sendTextWithExtra also uses it for text messages
	 * (type 1).
	 */
	protected void saveVoiceMessage(final String path, final int type,
			final long time) {
		long voiceTime = 0L;

		saveMessageLocal(path, type, voiceTime, time);
	}

	/**
	 * Inserts a new local row for the current consult, with the voice duration converted to its
	 * display string by Tools, then redraws the list so the message shows at once.
	 */
	protected void saveMessageLocal(String path, int type, long voiceTime, long time) {
		ConsultMessage message = new ConsultMessage();
		message.setConsultId(consult.getConsultId());
		message.setMsgType(type);
		message.setContent(path);
		message.setVoiceDuration(Tools.voiceTimeConvertStr(voiceTime));
		message.setTime(time);
		ConsultMessageHelper.insertMessage(message);
		reloadMessages();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {}

	protected void onInputReady() {};

	/**
	 * Going to voice hides the text box, send button, bottom panel and soft keyboard, and shows
	 * the talk button. Going back to text shows the box, brings back the send button only if text
	 * is already typed, and focuses the box.
	 */
	private void toggleInputMode(){
		if (inputEditText.getVisibility() == View.VISIBLE) {
			switchButton.setImageResource(R.drawable.selector_switch_keyboard);
			inputEditText.setVisibility(View.GONE);
			talkButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			hideEmotionPanel();
			inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		} else {
			switchButton.setImageResource(R.drawable.selector_switch_audio);
			inputEditText.setVisibility(View.VISIBLE);
			talkButton.setVisibility(View.GONE);
			if(inputEditText.getText().toString().length()>0){
				sendButton.setVisibility(View.VISIBLE);
			}
			inputEditText.requestFocus();
		}
	};

	public void sendText(String text) {
        sendTextWithExtra(text, null);
    }

    /**
     * One uid ties the local row written first to the request sent next, so the success and
     * failure handlers both update that same row.
     */
    public void sendTextWithExtra(String text, String extra) {
        long uid = System.currentTimeMillis();
        saveVoiceMessage(text, 1, uid);
        sendMessageWithExtra(1, text, null, uid, extra);
    }

	/**
	 * Dispatches clicks by view id for the switch, send, album and take-picture buttons; any other
	 * id is ignored.
	 */
	@Override
	public void handleClick(View v) {
		if (v.getId() == R.id.chat_switch_btn) {
			toggleInputMode();
		} else if (v.getId() == R.id.chat_page_send_btn) {
			String text = inputEditText.getText().toString().trim();
			// The box is cleared before the blank check, so whitespace-only input is wiped and a
			// toast appears instead of a send.
			inputEditText.setText("");
			if (TextUtils.isEmpty(text)) {
				ToastUtil.showShort("不能发送空白消息");
				return;
			}
			sendText(text);

        } else if (v.getId() == R.id.chat_media_album_btn) {
			selectPhoto();
		} else if (v.getId() == R.id.chat_media_takepic_btn) {
			takePhoto();
		}
	}

	/**
	 * Handles emotion grid clicks: a positive tag inserts that emotion at the cursor, and any
	 * other numeric tag acts as backspace. Views without a tag are ignored, and a tag that is not
	 * a number makes parseInt throw.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object objTag = view.getTag();
		if (objTag == null) {
			return;
		}
		int tag = Integer.parseInt(view.getTag().toString());
		if (tag > 0) {
			Bitmap bitmap;
			bitmap = (Bitmap) view.getTag(R.id.id_emotion_bitmap);
			ImageSpan span = new ImageSpan(this, bitmap);
			// Tags count from 1, so tag 3 picks emotion_strs[2]; one ImageSpan holding the cell's
			// bitmap covers the whole string.
			String text = EmotionUtil.emotion_strs[tag - 1];
			SpannableString spanString = new SpannableString(text);
			spanString.setSpan(span, 0, text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = inputEditText.getSelectionStart();
			int end = inputEditText.getSelectionEnd();

			// With no cursor the emotion is appended. Otherwise it replaces the selection, ordered
			// with min/max so that a backward selection (start 7, end 3) still replaces characters
			// 3 to 7.
			if (start < 0) {
				inputEditText.append(spanString);
			} else {
				inputEditText.getText().replace(Math.min(start, end),
						Math.max(start, end), spanString, 0, spanString.length());
			}
		} else {
			String fillText = inputEditText.getText().toString();
			int end = inputEditText.getSelectionStart();
			// 光标前没有内容时无可删除
			if (!TextUtils.isEmpty(fillText) && end > 0) {
				String textBeforeCursor = fillText.substring(0, end);
				int[] position2 = EmotionUtil.matchString(textBeforeCursor);
				// If matchString reports a match ending exactly at the cursor, everything from the
				// match start is removed at once; otherwise, or when the reported end is 0, only
				// the one character before the cursor goes. For example, with the cursor at 8, a
				// match of {5, 8} deletes characters 5 to 8, while {5, 7} deletes only character
				// 7.
				if (position2[1] == 0 || position2[1] != textBeforeCursor.length()) {
					inputEditText.getEditableText().delete(end - 1, end);
				} else {
					inputEditText.getEditableText().delete(position2[0],
							position2[1]);
				}
			}
		}
	}

	/**
	 * Hides the bottom panel and clears the selected look of both panel buttons; back, touch and
	 * the switch to voice input all call it.
	 */
	protected void hideEmotionPanel() {
		bottomFragmentHost.setVisibility(View.GONE);
		addButton.setSelected(false);
		emotionButton.setSelected(false);
	}

	/**
	 * State 0 disables both panel buttons and makes the list always scroll to the bottom; state 1
	 * restores both. Any other value changes nothing.
	 */
	void updateInputEnabled(int state) {
		if (state == 0) {
			messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			addButton.setEnabled(false);
			emotionButton.setEnabled(false);
		} else if (state == 1) {
			messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			addButton.setEnabled(true);
			emotionButton.setEnabled(true);
		}

	}

    /**
     * Retries a message by type: 1 is text, 2 is a picture, and anything else is voice. The list
     * is redrawn at the end of every branch.
     */
    @Override
	public void onResend(int type, String content, long messageId) {
		ConsultMessage message = ConsultMessageHelper.findMessageByUid(messageId);
		// Text is reset to state 0 and resent under its old uid, so the result updates the same
		// row.
		if (type == 1) {
			message.setSendState(0);
			ConsultMessageHelper.saveMessage(message);
			sendMessage(type, content, null, messageId);
		} else if (type == 2) {
            if (!TextUtils.isEmpty(content)) {
                // content holds a file URI, and its scheme prefix is cut off to get the path. A
                // missing file marks the row failed instead of sending, and empty content does
                // nothing.
                String path = ImageDownloader.Scheme.FILE.crop(content);
                if (new File(path).exists()) {
                    message.setSendState(0);
                    ConsultMessageHelper.saveMessage(message);
                    com.pribelio.usereasyhin.utils.ConsultMessageHelper.sendPicAsync(this, consult.getConsultId(), ImageDownloader.Scheme.FILE.crop(content), consult.getDoctorId(), messageId);
                } else {
                    message.setSendState(2);
                    ConsultMessageHelper.saveMessage(message);
                }
            }
		} else {
			// Voice: the row is set back to state 0 before the code decides how to resend it.
			message.setSendState(0);
			ConsultMessageHelper.saveMessage(message);
			// When the content maps to a local voice file, a non-null Tools.getUrlLastName result
			// is sent as the path with the URL as content; a null result uploads the file again.
			String sourcePath = RemoteFileDownload.urlConvertFilePath(3, content);
			if (sourcePath != null) {
				String path = Tools.getUrlLastName(content);
				if (path != null) {
					sendMessage(3, content, path, messageId);
				} else {
					uploadVoice(sourcePath, messageId);
				}
			} else {
				// Otherwise content is used as a local file path, and nothing is sent if that file
				// is missing.
				String path = content;
				File file = new File(path);
				if(file.exists()){
					long time = 0L;
					String timeStr = message.getVoiceDuration();
					if(timeStr!=null){
						// The stored duration carries double quotes, which are stripped before
						// seconds become milliseconds, so a duration of 15" becomes 15000.
						time = (long)(Integer.valueOf(timeStr.replace("\"", ""))*1000);
					}
					com.pribelio.usereasyhin.utils.ConsultMessageHelper.sendVoiceAsync(this, consult.getConsultId(), path, consult.getDoctorId(), time, messageId);
				}
			}
		}
		reloadMessages();
	}

	/**
	 * Loads up to 9999 messages of the consult from page pageIndex and replaces the adapter
	 * contents. It then hands the same list to ChatHistoryRunnable on ThreadUtils' async handler.
	 */
	protected void reloadMessages(){
		List<ConsultMessage> list = ConsultMessageHelper.loadMessages(consult.getConsultId(), pageIndex, 9999);
		messageAdapter.replaceItems(list, true);
		ThreadUtils.runOnAsyncHandler(ChatHistoryRunnable.createRunnable(list));
	}

	/**
	 * Starts downloads of the voice messages in the list through the utils ConsultMessageHelper.
	 */
	static void handleLoadedMessages(List list) {
		com.pribelio.usereasyhin.utils.ConsultMessageHelper.downloadVoiceMessages(list);
	}

	/**
	 * Static forwarder to handleLoadedMessages(list).
	 */
	static void access$3000(List list) {
		handleLoadedMessages(list);
	}

	/**
	 * Static forwarder to handleTouch(v, event).
	 */
	static boolean access$3100(ChatActivity activity, View v, MotionEvent event) {
		return activity.handleTouch(v, event);
	}

	/**
	 * Failure handler for one send, keyed by the local message uid. Error codes 1116 and 1117 both
	 * set the row to state 1, the same state a success sets. Every other code sets state 2. Code
	 * 1117 returns without a toast; all other codes show the server's error text.
	 */
	private class SendFailureListener implements Request.FailResponseListener {
		long messageId;
		public SendFailureListener(long messageId) {
			this.messageId = messageId;
		}

		@Override
		public void onFailure(int seq, int error, int errorcode, String errorInfo) {
			UserOperationRecord.getInstance().addRecord5(356, 1, 1, 0);
			if (errorcode == 1116) {
				ConsultMessageHelper.updateMessageState(messageId, 1);
			} else if (errorcode == 1117) {
				ConsultMessageHelper.updateMessageState(messageId, 1);
				return;
			} else {
				ConsultMessageHelper.updateMessageState(messageId, 2);
			}
			ToastUtil.showShort(errorInfo);
		}
	}
}
