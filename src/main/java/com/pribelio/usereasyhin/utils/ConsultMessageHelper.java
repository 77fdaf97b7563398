/*
 * Sends picture and voice consult messages, pulls new messages from the server into local storage,
 * and raises events and system notifications about them. Each send runs on the async handler: it
 * uploads the file, points the local row found by its uid at the remote address, submits the send
 * request, then saves the resulting send state on that row. syncMessages pages through server
 * messages newer than a since-id. It stores each page and counts incoming messages per consult in
 * unreadCounts. An empty page ends the chain in notifyNewMessages, which pulls consult updates,
 * may show a notification, and applies and clears those counts. Storing a non-empty list posts a
 * ConsultCache event on the default EventBus.
 */
package com.pribelio.usereasyhin.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.bbmm.share.R;
import com.pribelio.common.activity.VoiceStore;
import com.pribelio.common.protocol.GetUploadRequest;
import com.pribelio.common.protocol.Request.ErrorResponse;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.upload.FileUploader;
import com.pribelio.common.utils.AppUtils;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.database.Consult;
import com.pribelio.usereasyhin.database.ConsultHelper;
import com.pribelio.usereasyhin.database.ConsultMessage;
import com.pribelio.usereasyhin.event.ConsultCache;
import com.pribelio.usereasyhin.request.ConsultSyncRequest;
import com.pribelio.usereasyhin.request.GetMessagesRequest;
import com.pribelio.usereasyhin.request.SendMessageRequest2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConsultMessageHelper {
	private static ConsultMessageHelper instance;
	private Context context;
	/**
	 * Per-consult count of incoming messages stored since the last notifyNewMessages; filled by
	 * storeMessages when countUnread is true and cleared once the counts are applied and posted.
	 */
	private Map<Long, Integer> unreadCounts;

	private ConsultMessageHelper(Context context) {
		this.context = context;
		unreadCounts = new ArrayMap<>();
	}

	/**
	 * Lazily creates the single instance, bound to the application object as its context.
	 */
	public static ConsultMessageHelper getInstance() {
		if (instance == null) {
			instance = new ConsultMessageHelper(UserPribeLioApp.getInstance());
		}
		return instance;
	}

	/**
	 * The argument order differs from sendPic and SendPicTask.create, which take msgUid second and
	 * sheetId last; the task only captures the values, and the upload and send run later on the
	 * async handler.
	 */
	public static void sendPicAsync(Context context, long sheetId, String filePath, int doctorId, long msgUid) {
		ThreadUtils.runOnAsyncHandler(SendPicTask.create(context, msgUid, filePath, doctorId, sheetId));
	}

	/**
	 * Blocks on network calls, so it runs on the async handler; the local message row must already
	 * exist under msgUid, because it is loaded and updated here.
	 */
	static void sendPic(Context context, long msgUid, String filePath, int doctorId, long sheetId) {
		try {
			FileUploader uploader = new FileUploader(context, 2, null, msgUid);
			FileUploader.UploadResult result = uploader.syncUpload(filePath, doctorId, GetUploadRequest.MSGTYPE_PIC);
			// No result or an empty remote address only marks the row with send state 2 and skips
			// the send request.
			if (result != null && !TextUtils.isEmpty(result.getRemoteAddress())) {
				ConsultMessage msg = com.pribelio.usereasyhin.database.ConsultMessageHelper.findMessageByUid(msgUid);
				msg.setContent(result.getRemoteAddress());
				SendMessageRequest2 request = new SendMessageRequest2(context, 3, result.getRemoteAddress());
				// Type 2 is the picture type; sendVoice passes 3, and storeMessages treats type 3
				// as voice.
				request.setMessage(sheetId, 2, result.getRemoteAddress());
				request.setMsgUid(msgUid);

				SendMessageRequest2.SendMessageResponse msgResponse = (SendMessageRequest2.SendMessageResponse) request.syncSubmit();
				if (msgResponse != null) {
					UserOperationRecord.getInstance().addRecord5(356, 0, 2L, 0L);
					msg.setServerId(msgResponse.getMsgId());
					msg.setSendState(1);
					msg.setTime(Tools.getMsgTime(msgResponse.getTime()));
					// Reply messages are stored with countUnread false, so the user's own send
					// never adds unread counts, and storeMessages posts its own event, which is
					// why this branch returns before the event below.
					if (msgResponse.getMessages().size() > 0) {
						com.pribelio.usereasyhin.database.ConsultMessageHelper.saveMessage(msg);
						storeMessages(msgResponse.getMessages(), false, null);
						return;
					}
				} else {
					msg.setSendState(2);
					UserOperationRecord.getInstance().addRecord5(356, 1, 2L, 0L);
				}
				com.pribelio.usereasyhin.database.ConsultMessageHelper.saveMessage(msg);
			} else {
				com.pribelio.usereasyhin.database.ConsultMessageHelper.updateMessageState(msgUid, 2);
			}
			// Reached after every outcome except the early return and an ErrorResponse; the caught
			// error path posts no event.
			Set<Long> ids = new HashSet<>();
			ids.add(sheetId);
			ConsultMessageHelper.postNewMessageEvent(null, ids);
		} catch (ErrorResponse errorResponse) {
			errorResponse.printStackTrace();
			UserOperationRecord.getInstance().addRecord5(356, 1, 2L, 0L);
			handleSendError(msgUid, errorResponse);
		}
	}

	public static void sendVoiceAsync(Context context, long sheetId, String filePath, int doctorId, long duration, long msgUid) {
		ThreadUtils.runOnAsyncHandler(
			SendVoiceTask.create(
				new VoiceSendParams(context, sheetId, filePath, doctorId, duration, msgUid), sheetId)
		);
	}

	/**
	 * Same flow as sendPic, but any non-null upload result is accepted, the request also carries
	 * the voice duration, and the closing event is posted on the error path too. The request uses
	 * params.getSheetId() while the event uses the sheetId argument; SendVoiceTask passes the same
	 * value for both.
	 */
	static void sendVoice(VoiceSendParams params, long sheetId) {
		try {
			FileUploader uploader = new FileUploader(params.getContext(), 3, null, params.getMsgUid());
			FileUploader.UploadResult result = uploader.syncUpload(
				params.getFilePath(), params.getDoctorId(), GetUploadRequest.MSGTYPE_VOICE
			);
			if(result != null) {
				ConsultMessage msg = com.pribelio.usereasyhin.database.ConsultMessageHelper.findMessageByUid(params.getMsgUid());
				msg.setContent(result.getRemoteAddress());

				// Reported right after the upload and before the send request, so VoiceStore hears
				// of the upload even when the send later fails.
				VoiceStore.onVoiceUploaded(params.getMsgUid());

				SendMessageRequest2 request = new SendMessageRequest2(params.getContext(), 3, result.getRemoteAddress());
				request.registerReqId(101);
				request.setMessage(params.getSheetId(), 3, result.getRemoteAddress());
				request.setMsgUid(params.getMsgUid());
				request.setVoiceDuration(params.getDuration());

				SendMessageRequest2.SendMessageResponse msgResponse = (SendMessageRequest2.SendMessageResponse) request.syncSubmit();
				if (msgResponse != null) {
					UserOperationRecord.getInstance().addRecord5(356, 0, 3L, 0L);
					msg.setSendState(1);
					msg.setServerId(msgResponse.getMsgId());
					msg.setTime(Tools.getMsgTime(msgResponse.getTime()));
					if (msgResponse.getMessages().size() > 0) {
						com.pribelio.usereasyhin.database.ConsultMessageHelper.saveMessage(msg);
						storeMessages(msgResponse.getMessages(), false, null);
						return;
					}
				} else {
					msg.setSendState(2);
					UserOperationRecord.getInstance().addRecord5(356, 1, 3L, 0L);
				}
				com.pribelio.usereasyhin.database.ConsultMessageHelper.saveMessage(msg);
			} else {
				com.pribelio.usereasyhin.database.ConsultMessageHelper.updateMessageState(params.getMsgUid(), 2);
			}
		} catch (ErrorResponse errorResponse) {
			errorResponse.printStackTrace();
			UserOperationRecord.getInstance().addRecord5(356, 1, 3L, 0L);
			handleSendError(params.getMsgUid(), errorResponse);
		}
		// Runs after a send without reply messages, a failed upload or send, and an ErrorResponse;
		// only the early return above skips it.
		Set<Long> ids = new HashSet<>();
		ids.add(sheetId);
		postNewMessageEvent(null, ids);
	}

	/**
	 * Codes 1116 and 1117 both set send state 1, but only 1116 goes on to the error toast; any
	 * other code sets state 2 and shows it. The toast goes through the UI handler because the
	 * senders run on the async handler.
	 */
	private static void handleSendError(long msgUid, ErrorResponse errorResponse) {
		int code = errorResponse.getServiceErrorCode();
		if(code == 1116) {
			com.pribelio.usereasyhin.database.ConsultMessageHelper.updateMessageState(msgUid, 1);
		} else if(code == 1117) {
			com.pribelio.usereasyhin.database.ConsultMessageHelper.updateMessageState(msgUid, 1);
			return;
		} else {
			com.pribelio.usereasyhin.database.ConsultMessageHelper.updateMessageState(msgUid, 2);
		}
		ThreadUtils.runOnUiHandler(ShowErrorTask.create(errorResponse));
	}

	static void showError(ErrorResponse response) {
		ToastUtil.showShort(response.getMessage());
	}

	/**
	 * Synchronized so only one sync chain runs at a time; the recursive call re-enters the same
	 * lock. A null argument resumes from findFirstMessage's server id, or from 0 when nothing is
	 * stored. For example, a page with server ids 9, 3, 5 sorts to 3, 5, 9, is stored with unread
	 * counting, and the next request asks for messages since 9.
	 */
	public synchronized void syncMessages(ConsultMessage msg) {
		if(msg == null)
			msg = com.pribelio.usereasyhin.database.ConsultMessageHelper.findFirstMessage();
		long sinceId = msg == null ? 0 : msg.getServerId();
		List<ConsultMessage> messages;
		GetMessagesRequest request = new GetMessagesRequest(context);
		request.setSinceId(sinceId);
		request.setUserId(BasePribeLioApp.getInstance().getSessionUserId());
		try {
			messages = (ArrayList<ConsultMessage>)request.syncSubmit();
		} catch (ErrorResponse errorResponse) {
			errorResponse.printStackTrace();
			messages = null;
		}
		// A failed request logs the since-id and returns without notifying, so counts gathered by
		// earlier pages stay in unreadCounts until a later sync reaches notifyNewMessages.
		if(messages == null) {
			UserOperationRecord.getInstance().addRecord5(357, 1, sinceId, 0);
			return;
		}

		UserOperationRecord.getInstance().addRecord5(357, 0, sinceId, messages.size());
		if (messages.size() > 0) {
			Collections.sort(messages, ConsultMessageHelper::compareByMsgId);
			storeMessages(messages, true);
			// continue from the newest message received
			syncMessages(messages.get(messages.size() - 1));
		} else {
			notifyNewMessages(msg);
		}
	}

	/**
	 * Orders ascending by server id; equal ids yield -1 rather than 0.
	 */
	private static int compareByMsgId(ConsultMessage m1, ConsultMessage m2) {
		return m1.getServerId() > m2.getServerId() ? 1 : -1;
	}

	/**
	 * maxMsg is the message the chain last resumed from, which is the newest one stored when an
	 * earlier page ended the chain. Consults changed after the stored max time are fetched
	 * synchronously, and a failed request counts as none.
	 */
	private void notifyNewMessages(ConsultMessage maxMsg) {
		long maxTime = ConsultHelper.getMaxTime();
		ConsultSyncRequest request = new ConsultSyncRequest(context, maxTime, 1);
		request.setIsAsync(false);
		List<Consult> consults;
		try {
			consults = (List<Consult>) request.syncSubmit();
		} catch (ErrorResponse errorResponse) {
			errorResponse.printStackTrace();
			consults = null;
		}

		// Nothing happens when there are neither consult updates nor unread counts. A notification
		// appears only when consults came back and the app is in the background: the newest
		// message when anything was counted, otherwise the consult returned by saveConsults.
		if ((consults != null && !consults.isEmpty()) || !unreadCounts.isEmpty()) {
			if (consults != null && consults.size() > 0) {
				Consult consult = ConsultHelper.saveConsults(consults);
				if (unreadCounts.size() > 0) {
					if(!AppUtils.isAppOnForeground(context))
						notifyMessage(maxMsg);
				}else if (consult != null) {
					if (!AppUtils.isAppOnForeground(context))
						notifyConsult(consult);
				}
			} else {
				// Unread counts without consult updates log this record but still reach the count
				// update and event below.
				UserOperationRecord.getInstance().addRecord5(359, 1, 0, 0);
			}

			ConsultHelper.addConsultCounts(unreadCounts);
			postNewMessageEvent(consults, unreadCounts.keySet());
			// Cleared only after the counts are applied and posted, so the next sync starts
			// counting from zero.
			unreadCounts.clear();
		}
	}

	/**
	 * Off the main thread the messages are stored in place; on the main thread the store moves to
	 * the async handler. Either way the callback then runs on the caller's thread, and on the main
	 * thread it does not wait for the store to finish.
	 */
	public static void storeMessages(final List<ConsultMessage> messages, final boolean countUnread, final Callback callback) {
		if (AppUtils.isMainThread()) {
			ThreadUtils.runOnAsyncHandler(() -> storeMessagesStatic(messages, countUnread));
		} else {
			getInstance().storeMessages(messages, countUnread);
		}
		if (callback != null)
			callback.onDone();
	}

	static void storeMessagesStatic(List messages, boolean countUnread) {
		getInstance().storeMessages(messages, countUnread);
	}

	/**
	 * Fetches the file of each type-3 message through downloadFile; the results are ignored and no
	 * row is updated.
	 */
	public static void downloadVoiceMessages(List<ConsultMessage> messages) {
		for (ConsultMessage message : messages) {
			if (message.getMsgType() == 3) {
				getInstance().downloadFile(message.getContent(), false);
			}
		}
	}

	/**
	 * Does nothing for a null or empty list. Each message is saved with send state 1, or with
	 * state 2 when its voice file fails to download. A message counts as unread only with
	 * countUnread set, direction 1 and a content type other than 5. For example, two such messages
	 * for consult 7 on top of an existing count of 1 leave unreadCounts at {7: 3}.
	 */
	public void storeMessages(List<ConsultMessage> messages, boolean countUnread) {
		if (messages == null || messages.isEmpty())
			return;
		Set<Long> ids = new HashSet<>();
		// 1、保存到数据中
		for (int i = 0; i < messages.size(); i++) {
			ConsultMessage msg = messages.get(i);
			msg.setSendState(1);
			ids.add(msg.getConsultId());

			if(msg.getMsgType() == 3) {
				// 语音文件
				boolean ok = downloadFile(msg.getContent(), false);
				if(!ok)
					msg.setSendState(2);
				else if(TextUtils.isEmpty(msg.getVoiceDuration())) {
					// The duration is read from the downloaded local file only when the server
					// sent none.
					String path = RemoteFileDownload.urlConvertFilePath(3, msg.getContent());
					msg.setVoiceDuration(Tools.voiceDurationTime(new File(path)));
				}
			}
			com.pribelio.usereasyhin.database.ConsultMessageHelper.saveMessage(msg);

			if (countUnread && msg.getMsgDirect() == 1 && msg.getContentType() != 5) {
				long sheetId = msg.getConsultId();
				int count;
				if (unreadCounts.containsKey(sheetId)) {
					count = unreadCounts.get(sheetId);
					count++;
				} else {
					count = 1;
				}
				unreadCounts.put(sheetId, count);
			}
		}
		// 2、通知
		postNewMessageEvent(null, ids);
	}

	/**
	 * Always uses file type 3, the same type storeMessages passes to urlConvertFilePath to find
	 * the local copy.
	 */
	private boolean downloadFile(String url, boolean forceOverwrite) {
		RemoteFileDownload.FileTask task = new RemoteFileDownload.FileTask(url, 3);
		return RemoteFileDownload.getInsetance().syncDownload(task, forceOverwrite);
	}

	/**
	 * status is the message type of a failed row. After a forced re-download, type 4 (picture)
	 * becomes 2, anything else becomes 3 (voice), and the send state becomes 1. On failure the
	 * given type is kept and the send state becomes 2.
	 */
	public synchronized void updateVoiceStatus(String voiceUrl, int status, long msgId) {
		int state = 2;
		boolean ok = downloadFile(voiceUrl, true);
		if(ok) {
			if(status == 4) {
				status = 2;
			} else {
				status = 3;
			}
			state = 1;
		}
		// msgId is matched as the local message uid, not a server id.
		ConsultMessage message = com.pribelio.usereasyhin.database.ConsultMessageHelper.findMessageByUid(msgId);
		message.setMsgType(status);
		message.setSendState(state);
		com.pribelio.usereasyhin.database.ConsultMessageHelper.saveMessage(message);
	}

	/**
	 * Either argument may be null and is then left unset on the event; consults are indexed by id
	 * before posting.
	 */
	public static void postNewMessageEvent(List<Consult> consults, Collection<Long> consultIds) {
		ConsultCache cache = new ConsultCache();
		if (consults != null)
			cache.setConsults(ConsultCache.indexById(consults));
		if (consultIds != null)
			cache.setConsultIds(consultIds);
		EventBus.getDefault().post(cache);
	}

	/**
	 * Types 1 and 7 show the text itself and 2 and 3 show fixed placeholders. Any other type
	 * leaves the text empty, which showNotification replaces with its default line.
	 */
	private void notifyMessage(ConsultMessage maxMessage) {
		String msgContent = "";
		if (maxMessage.getMsgType() == 1 || maxMessage.getMsgType() == 7) {
			msgContent = maxMessage.getContent();
		} else if (maxMessage.getMsgType() == 2) {
			msgContent = "[图片]";
		} else if (maxMessage.getMsgType() == 3) {
			msgContent = "[语音]";
		}
		String tickerText = maxMessage.getName() + ":" + msgContent;
		showNotification(maxMessage.getConsultId(), maxMessage.getName(), msgContent, tickerText);
	}

	private void notifyConsult(Consult maxConsult) {
		showNotification(maxConsult.getConsultId(), maxConsult.getDoctorName(), "[咨询建议]", "您收到一条新消息：[咨询建议]");
	}

	/**
	 * The sheet id cast to int serves as both the pending-intent request code and the notification
	 * id, so a later notification for the same consult replaces the earlier one, and
	 * FLAG_UPDATE_CURRENT refreshes its extras. setDefaults(-1) turns on every default sound,
	 * vibration and light.
	 */
	private void showNotification(long sheetId, String title, String message, String ticker) {
		if(TextUtils.isEmpty(title))
			title = "育儿助手";
		if(TextUtils.isEmpty(message))
			message = "您收到一条新消息";

		Intent intent = new Intent("com.pribelio.common.ACTION_VIEW_NEWMSG");
		intent.putExtra("sheet_id", sheetId);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent contentIntent = PendingIntent.getActivity(context, (int)sheetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(UserPribeLioApp.getInstance());
		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setTicker(ticker);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setAutoCancel(true);
		builder.setDefaults(-1);
		builder.setContentIntent(contentIntent);

		Notification noti = builder.build();
		NotificationManagerCompat.from(UserPribeLioApp.getInstance()).notify((int)sheetId, noti);
		UserOperationRecord.getInstance().addRecord(90003, 0);
	}

	/**
	 * Bundles the arguments of one voice send so they can travel through SendVoiceTask to
	 * sendVoice.
	 */
	public static class VoiceSendParams {
		private Context context;
		private long sheetId;
		private String filePath;
		private int doctorId;
		private long duration;
		private long msgUid;

		public VoiceSendParams(Context context,
							   long sheetId,
							   String filePath,
							   int doctorId,
							   long duration,
							   long msgUid) {
			this.context = context;
			this.sheetId = sheetId;
			this.filePath = filePath;
			this.doctorId = doctorId;
			this.duration = duration;
			this.msgUid = msgUid;
		}

		public long getSheetId() {
			return sheetId;
		}

		public Context getContext() {
			return context;
		}

		public String getFilePath() {
			return filePath;
		}

		public int getDoctorId() {
			return doctorId;
		}

		public long getDuration() {
			return duration;
		}

		public long getMsgUid() {
			return msgUid;
		}
	}

	/**
	 * Invoked by storeMessages once it has stored the messages or scheduled the store.
	 */
	public interface Callback {
		public void onDone();
	}
}
