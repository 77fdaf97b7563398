/*
 * Renders a conversation's messages as list rows of six view types. getItemViewType maps each
 * message's contentType, and messageDirect for contentType 0, to a type. getView then hands the
 * row to one of four binders and pads it. System, pay and reward rows each have their own layout.
 * The other types share a bubble layout, inflated left for type 1 and right otherwise, which shows
 * text, up to six images or a voice clip, plus the send state. The adapter itself handles clicks
 * on avatars, resend icons and images. Voice taps go to a listener built on the AudioRecorder that
 * stopVoice checks.
 */
package com.pribelio.usereasyhin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.activity.AudioRecorder;
import com.pribelio.common.utils.DensityUtil;
import com.pribelio.common.utils.EmotionUtil;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.activity.DoctorProfileActivity;
import com.pribelio.usereasyhin.activity.ImageBrowseActivity;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.database.ConversationMessage;
import com.pribelio.usereasyhin.popup.ClipboardWindow;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.voice.ConversationVoiceClickListener;
import com.pribelio.usereasyhin.utils.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息adapter
 */
public class ConversationMessageAdapter extends BaseListAdapter<ConversationMessage> implements View.OnClickListener {
	/** 会话 */
	private Conversation conversation;

	/** 录音管理 */
	private AudioRecorder audioRecorder;
	/**
	 * Set on each bubble's voice layout during bind. It shares audioRecorder with stopVoice.
	 */
	private ConversationVoiceClickListener voiceClickListener;

	/** 间隔*/
	private int itemPadding;

	/** 发送重试监听 */
	private ResendListener resendListener;

	/**
	 * One instance serves every row. It is attached to the text view of each newly inflated bubble
	 * for long-press handling.
	 */
	private ClipboardWindow textBinder;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param list
	 * @param conversation
	 */
	public ConversationMessageAdapter(Context context, List<ConversationMessage> list, Conversation conversation) {
		super(context, list);

		this.conversation = conversation;

		// 初始化语音播放管理类对象
		audioRecorder = new AudioRecorder();
		voiceClickListener = new ConversationVoiceClickListener(audioRecorder);

		// 初始化间隔
		itemPadding = DensityUtil.dip2px(20.0F);

		textBinder = new ClipboardWindow(context);

	}

	/**
	 * 停止播放
	 */
	public void stopVoice() {
		// stop is called only while something is playing, so calling this when idle does nothing.
		if (audioRecorder.isPlaying()) {
			audioRecorder.stop();
		}
	}

	/**
	 * Replaces the conversation that supplies the doctor's avatar and profile id, then refreshes
	 * through notifyChanged, passing the require flag through unchanged.
	 */
	public void setConversation(Conversation conversation, boolean require) {
		this.conversation = conversation;

		notifyChanged(require);

	}

	/**
	 * 设置发送失败重发listener
	 * 
	 * @param resendListener
	 */
	public void setResendListener(ResendListener resendListener) {
		this.resendListener = resendListener;
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is its message id.
		return super.getItem(position).getMessageId();
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns values from 0 to 5, and for contentType 0 it returns
		// messageDirect itself. Any return value outside that range would break view recycling.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// contentType 0 uses messageDirect, and 1 picks the left layout. 2 is a system row (0), 4
		// is pay (3), 5 is reward (4), and any other contentType gets 5, drawn by bindMessageView
		// with the right layout.
		ConversationMessage message = getItem(position);

		// 普通消息按发送方区分左右布局
		if (message.getContentType() == 0) {
			return message.getMessageDirect();

		} else if (message.getContentType() == 2) {
			return 0;

		} else if (message.getContentType() == 4) {
			return 3;

		} else if (message.getContentType() == 5) {
			return 4;

		} else {
			return 5;

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationMessage message = getItem(position);

		int type = getItemViewType(position);
		View view;
		// The dispatch follows getItemViewType. Types 0, 3 and 4 have their own binders, and every
		// other type falls to bindMessageView.
		if (type == 0) {
			view = bindSystemMessage(message, convertView);
		} else if (type == 3) {
			view = bindPayMessage(message, convertView);
		} else if (type == 4) {
			view = bindRewardMessage(message, convertView);
		} else {
			view = bindMessageView(message, convertView, type);
		}
		// Only the first row gets top padding, so the list opens with a gap and later rows are
		// separated by each row's bottom padding. Padding is set on every bind because a recycled
		// view may come from either position.
		if (position == 0) {
			view.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
		} else {
			view.setPadding(itemPadding, 0, itemPadding, itemPadding);
		}

		return view;
	}

	private View bindMessageView(ConversationMessage message, View convertView, int type) {
		MessageViewHolder holder;

		// A view's side is fixed when it is inflated. Recycling stays correct because left and
		// right rows have different view types, so a view is never reused for the other side.
		if (convertView == null) {
			if (type == 1)
				convertView = View.inflate(context, R.layout.item_emergency_message_left, null);
			else
				convertView = View.inflate(context, R.layout.item_emergency_message_right, null);

			holder = new MessageViewHolder(convertView, this);
			// The long-press handler is attached once per inflated view, not on every bind.
			textBinder.attachLongClick(holder.textContent);

			convertView.setTag(holder);

		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// 修改现在布局
		updateMessageVisibility(message, holder);

		// 加载数据
		loadMessageContent(message, holder);

		// 设置标签
		holder.avatarImage.setTag(message);
		// Tags are refreshed on every bind so a recycled row never hands a click the previous
		// message. The voice layout carries the message and the voice icon carries the direction.
		holder.voiceLayout.setTag(message);
		holder.voiceIcon.setTag(message.getMessageDirect());
		holder.voiceLayout.setOnClickListener(voiceClickListener);

		// unreadDot exists only in the left layout and is null on the right, hence the null
		// checks. isClick 1 (voice not played yet) shows it; otherwise INVISIBLE keeps its space.
		if (message.getIsClick() == 1 && holder.unreadDot != null) {
			holder.unreadDot.setVisibility(View.VISIBLE);
		} else if (holder.unreadDot != null) {
			holder.unreadDot.setVisibility(View.INVISIBLE);
		}

		// onClick reads this tag and passes it to ResendListener.onResend.
		holder.reloadIcon.setTag(message);
		return convertView;
	}

	/**
	 * System rows show the raw content as plain text. They use no holder, so findViewById runs on
	 * every bind.
	 */
	private View bindSystemMessage(ConversationMessage message, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_emergency_system_message, null);
		}
		TextView textContent = (TextView) convertView.findViewById(R.id.text);
		textContent.setText(message.getMessageContent());

		LogUtils.d("system message-->" + message.toString());
		return convertView;
	}

	// 打赏消息
	private View bindRewardMessage(ConversationMessage message, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_reward_message, null);
		}
		ImageView head = (ImageView) convertView.findViewById(R.id.img_avatar);
		// Reward rows always show the signed-in user's avatar from UserSession.
		ImageLoaderUtils.loaderAvatar(UserSession.getPersonalInfo().getHeadUrl(), head, R.mipmap.ic_mom_default);
		try {
			String jsonStr = message.getMessageContent();
			JSONObject jsonObject = new JSONObject(jsonStr);
			int rewardType = jsonObject.getInt("reward_type");
			String rewardText = jsonObject.getString("reward_text");
			TextView textRewardContent = (TextView) convertView.findViewById(R.id.text_reward_content);
			textRewardContent.setText(rewardText);

			ImageView rewardImg = (ImageView) convertView.findViewById(R.id.img_reward);
			if (rewardType == 2) {
				rewardImg.setImageResource(R.mipmap.ic_reward_flag);
			} else {
				if (rewardType == 1) {
					rewardImg.setImageResource(R.mipmap.ic_reward_flower);
				} else {
					rewardImg.setImageResource(R.mipmap.ic_reward_letter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	// 支付消息
	private View bindPayMessage(ConversationMessage message, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pay_mesasge, null);
		}
		try {
			JSONObject jsonObject = new JSONObject(message.getMessageContent());
			int payResult = jsonObject.optInt("pay_result");
			String tips = jsonObject.optString("tips");

			TextView textView = (TextView) convertView.findViewById(R.id.text);
			textView.setText(tips);
			TextView textFailDesc = (TextView) convertView.findViewById(R.id.text_pay_failure_desc);
			if (payResult == 1) {
				UiUtils.setTextViewDrawable(context, textView, R.mipmap.ic_pay_success, 2);
				textFailDesc.setVisibility(View.GONE);
			} else {
				UiUtils.setTextViewDrawable(context, textView, R.mipmap.ic_fail, 2);
				textFailDesc.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			LogUtils.d("支付消息，json解析失败");

			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Rapid repeat taps are dropped before tracking or navigation. Each accepted click is
		// recorded with the hosting context's class name and the view id.
		if (UiUtils.isFastClick())
			return;
		EventTracker.getInstance().trackClick(context.getClass().getSimpleName(), view.getId());
		switch (view.getId()) {
		case R.id.img_avatar: {
			// Only doctor messages (messageDirect 1) open a profile. Tapping the user's own avatar
			// does nothing.
			ConversationMessage message = (ConversationMessage) view.getTag();
			if (message.getMessageDirect() == 1) {
				DoctorProfileActivity.start(context, conversation.getDoctorUin());
			}
			break;
		}
		case R.id.img_reload: {
			// If no ResendListener is registered, tapping resend does nothing.
			if (resendListener != null) {
				resendListener.onResend((ConversationMessage) view.getTag());
			}
			break;
		}
		case R.id.img_content:
		case R.id.img_content1:
		case R.id.img_content2:
		case R.id.img_content3:
		case R.id.img_content4:
		case R.id.img_content5:
		// The URL comes from the keyed tag R.id.image_tag, not the plain tag, and is wrapped in a
		// one-element list, so the browser gets only the tapped picture. The cast requires the
		// adapter to have been built with an Activity context.
		case R.id.img_content6: {
			//查看大图
            String url = (String) view.getTag(R.id.image_tag);
            ((Activity) context).startActivity(new Intent(context, ImageBrowseActivity.class)
                    .putStringArrayListExtra("image_list", new ArrayList<>(Collections.singletonList(url))));
			break;
		}
		}
	}

	/**
	 * Views are recycled, so each branch must set every view it governs; text rows, for example,
	 * hide all seven image slots. Message types other than 1, 2 and 3, and send states other than
	 * 0, 1 and 2, leave those views as the recycled row had them.
	 */
	private void updateMessageVisibility(ConversationMessage message, MessageViewHolder holder) {
		if (message.getMessageType() == 1) {
			// 如果为文本
			holder.textContent.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.voiceLayout.setVisibility(View.GONE);

			holder.contentImage.setVisibility(View.GONE);
			holder.contentImage1.setVisibility(View.GONE);
			holder.contentImage2.setVisibility(View.GONE);
			holder.contentImage3.setVisibility(View.GONE);
			holder.contentImage4.setVisibility(View.GONE);
			holder.contentImage5.setVisibility(View.GONE);
			holder.contentImage6.setVisibility(View.GONE);
		} else if (message.getMessageType() == 2) {
			// 如果为图片
			holder.textContent.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.voiceLayout.setVisibility(View.GONE);

			String strUrls = message.getMessageContent();
			// Content is a comma-separated URL list. One URL uses the single slot contentImage,
			// and two to six use slots 1 to n. For example, "a,b,c" has length 3, so slots 1 to 3
			// are shown and the others hidden. An empty string still splits to length 1. More than
			// six URLs change no slot.
			String[] urls = strUrls.split(",");

			if (urls.length == 1) {
				holder.contentImage.setVisibility(View.VISIBLE);
				holder.contentImage1.setVisibility(View.GONE);
				holder.contentImage2.setVisibility(View.GONE);
				holder.contentImage3.setVisibility(View.GONE);
				holder.contentImage4.setVisibility(View.GONE);
				holder.contentImage5.setVisibility(View.GONE);
				holder.contentImage6.setVisibility(View.GONE);
			} else if (urls.length == 2) {
				holder.contentImage.setVisibility(View.GONE);
				holder.contentImage1.setVisibility(View.VISIBLE);
				holder.contentImage2.setVisibility(View.VISIBLE);
				holder.contentImage3.setVisibility(View.GONE);
				holder.contentImage4.setVisibility(View.GONE);
				holder.contentImage5.setVisibility(View.GONE);
				holder.contentImage6.setVisibility(View.GONE);
			} else if (urls.length == 3) {
				holder.contentImage.setVisibility(View.GONE);
				holder.contentImage1.setVisibility(View.VISIBLE);
				holder.contentImage2.setVisibility(View.VISIBLE);
				holder.contentImage3.setVisibility(View.VISIBLE);
				holder.contentImage4.setVisibility(View.GONE);
				holder.contentImage5.setVisibility(View.GONE);
				holder.contentImage6.setVisibility(View.GONE);
			} else if (urls.length == 4) {
				holder.contentImage.setVisibility(View.GONE);
				holder.contentImage1.setVisibility(View.VISIBLE);
				holder.contentImage2.setVisibility(View.VISIBLE);
				holder.contentImage3.setVisibility(View.VISIBLE);
				holder.contentImage4.setVisibility(View.VISIBLE);
				holder.contentImage5.setVisibility(View.GONE);
				holder.contentImage6.setVisibility(View.GONE);
			} else if (urls.length == 5) {
				holder.contentImage.setVisibility(View.GONE);
				holder.contentImage1.setVisibility(View.VISIBLE);
				holder.contentImage2.setVisibility(View.VISIBLE);
				holder.contentImage3.setVisibility(View.VISIBLE);
				holder.contentImage4.setVisibility(View.VISIBLE);
				holder.contentImage5.setVisibility(View.VISIBLE);
				holder.contentImage6.setVisibility(View.GONE);
			} else if (urls.length == 6) {
				holder.contentImage.setVisibility(View.GONE);
				holder.contentImage1.setVisibility(View.VISIBLE);
				holder.contentImage2.setVisibility(View.VISIBLE);
				holder.contentImage3.setVisibility(View.VISIBLE);
				holder.contentImage4.setVisibility(View.VISIBLE);
				holder.contentImage5.setVisibility(View.VISIBLE);
				holder.contentImage6.setVisibility(View.VISIBLE);
			}
		} else if (message.getMessageType() == 3) {
			// 如果为音频

			holder.contentLayout.setVisibility(View.GONE);
			// For voice, the whole content layout is hidden. The duration goes in alertText, which
			// the send-state block below controls.
			holder.voiceLayout.setVisibility(View.VISIBLE);

		}

		// 如果为已发送
		if (message.getSendState() == 1) {
			// 设置发送状态
			holder.reloadIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);

			// alertText holds the voice duration, so once sent it is shown only for voice
			// messages.
			if(message.getMessageType() == 3){
				holder.alertText.setVisibility(View.VISIBLE);
			}else{
				holder.alertText.setVisibility(View.GONE);
			}

		} else if (message.getSendState() == 0) {
			// 如果为等待发送
			holder.reloadIcon.setVisibility(View.GONE);
			holder.alertText.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);

		} else if (message.getSendState() == 2) {
			// 如果为发送失败
			holder.reloadIcon.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.alertText.setVisibility(View.GONE);
		}
	}

	/**
	 * Doctor messages (direction 1) use the conversation's doctor avatar. Other messages load the
	 * user's avatar only when UserSession has personal info; otherwise the view keeps the image of
	 * the recycled row.
	 */
	private void loadMessageContent(ConversationMessage message, MessageViewHolder holder) {
		// 设置图像
		if (message.getMessageDirect() == 1) {
			ImageLoaderUtils.loaderAvatar(conversation.getDoctorAvatar(), holder.avatarImage, R.drawable.ic_default_doctor_big);
		} else {
			if (UserSession.hasPersonalInfo()) {
				ImageLoaderUtils.loaderAvatar(UserSession.getPersonalInfo().getHeadUrl(), holder.avatarImage, R.mipmap.ic_mom_default);
			}
		}

		// 如果为文本消息
		if (message.getMessageType() == 1) {
			holder.textContent.setText(EmotionUtil.transferToSpannable(context, message.getMessageContent()));
		} else if (message.getMessageType() == 2) {
			// 如果为图片：单张用contentImage，多张依次用contentImage1到contentImage6
			String strUrls = message.getMessageContent();
			String[] urls = strUrls.split(",");
			int length = urls.length;
			// Cases deliberately have no break between them. For example, 3 URLs load urls[2],
			// urls[1] and urls[0] into slots 3, 2 and 1, then stop at the break after slot 1. One
			// URL loads contentImage and falls into default, and more than six load nothing.
			switch (length) {
			case 6:
				ImageLoaderUtils.loaderImage(urls[5], holder.contentImage6, R.mipmap.pic_loading);
			case 5:
				ImageLoaderUtils.loaderImage(urls[4], holder.contentImage5, R.mipmap.pic_loading);
			case 4:
				ImageLoaderUtils.loaderImage(urls[3], holder.contentImage4, R.mipmap.pic_loading);
			case 3:
				ImageLoaderUtils.loaderImage(urls[2], holder.contentImage3, R.mipmap.pic_loading);
			case 2:
				ImageLoaderUtils.loaderImage(urls[1], holder.contentImage2, R.mipmap.pic_loading);
				ImageLoaderUtils.loaderImage(urls[0], holder.contentImage1, R.mipmap.pic_loading);
				break;
			case 1:
				ImageLoaderUtils.loaderImage(urls[0], holder.contentImage, R.mipmap.pic_loading);
			default:
				break;
			}
		} else if (message.getMessageType() == 3) {
			// Duration text is written only for sent messages, matching updateMessageVisibility,
			// which shows alertText only in that state.
			if (message.getSendState() == 1){
				holder.alertText.setText(Tools.voiceTimeConvertStr(message.getVoiceDuration()));
			}
		}
	}

	/**
	 * Serves both the left and right bubble layouts. Which layout was inflated decides whether
	 * unreadDot exists.
	 */
	static class MessageViewHolder {
		public ImageView avatarImage;
		public View contentLayout;
		public TextView textContent;
		public ImageView contentImage;
		public ImageView contentImage1;
		public ImageView contentImage2;
		public ImageView contentImage3;
		public ImageView contentImage4;
		public ImageView contentImage5;
		public ImageView contentImage6;
		public View voiceLayout;
		public ImageView voiceIcon;
		public TextView alertText;
		public View unreadDot;
		public ImageView reloadIcon;
		public ProgressBar progressBar;

		public MessageViewHolder(View view, View.OnClickListener clickListener) {
			avatarImage = (ImageView) view.findViewById(R.id.img_avatar);
			contentImage = (ImageView) view.findViewById(R.id.img_content);
			contentImage1 = (ImageView) view.findViewById(R.id.img_content1);
			contentImage2 = (ImageView) view.findViewById(R.id.img_content2);
			contentImage3 = (ImageView) view.findViewById(R.id.img_content3);
			contentImage4 = (ImageView) view.findViewById(R.id.img_content4);
			contentImage5 = (ImageView) view.findViewById(R.id.img_content5);
			contentImage6 = (ImageView) view.findViewById(R.id.img_content6);
			voiceIcon = (ImageView) view.findViewById(R.id.msg_voice_iv);
			reloadIcon = (ImageView) view.findViewById(R.id.img_reload);
			// The left layout is recognised by having progress_left. Only that layout has the
			// voice-unread dot, so right-side holders leave unreadDot null, which bindMessageView
			// checks.
			if (view.findViewById(R.id.progress_left) != null) {
				progressBar = (ProgressBar) view.findViewById(R.id.progress_left);
				unreadDot = view.findViewById(R.id.view_voice_unread);
			} else {
				progressBar = (ProgressBar) view.findViewById(R.id.progress_right);
				unreadDot = null;
			}

			contentLayout = view.findViewById(R.id.layout_content);
			voiceLayout = view.findViewById(R.id.layout_voice);
			textContent = (TextView) view.findViewById(R.id.text_content);
			alertText = (TextView) view.findViewById(R.id.text_alert);

			// These clicks reach the adapter's onClick, which routes them by view id. The voice
			// layout instead gets its listener on every bind.
			avatarImage.setOnClickListener(clickListener);
			reloadIcon.setOnClickListener(clickListener);

			contentImage.setOnClickListener(clickListener);
			contentImage1.setOnClickListener(clickListener);
			contentImage2.setOnClickListener(clickListener);
			contentImage3.setOnClickListener(clickListener);
			contentImage4.setOnClickListener(clickListener);
			contentImage5.setOnClickListener(clickListener);
			contentImage6.setOnClickListener(clickListener);
		}
	}

	/**
	 * onClick calls this with the failed message read from the reload icon's tag.
	 */
	public interface ResendListener {
		/**
		 * 点击重新发送
		 * 
		 * @param message
		 */
		public void onResend(ConversationMessage message);
	}
}
