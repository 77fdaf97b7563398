/*
 * Toggles playback of a conversation voice message when its row is clicked, and marks an unread
 * message as read. Each clicked view carries its ConversationMessage as its tag. voiceIconView
 * holds the icon that is currently animating and is shared by onClick and onCompletion; this
 * listener is passed to play so that it can reset that icon when playback ends. Clicking the icon
 * that is playing stops playback, and clicking another icon stops the current one and starts the
 * new one.
 */
package com.pribelio.usereasyhin.ui.voice;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bbmm.share.R;
import com.pribelio.common.activity.AudioRecorder;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.pribelio.usereasyhin.database.ConversationMessage;
import com.pribelio.usereasyhin.database.ConversationMessageHelper;

import java.io.File;

/**
 * 语音消息点击监听器
 */
public class ConversationVoiceClickListener implements MediaPlayer.OnCompletionListener, View.OnClickListener {
	
	private ImageView voiceIconView;
	private AudioRecorder activity;
	
	public ConversationVoiceClickListener(AudioRecorder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks that isFastClick reports as too quick are ignored entirely.
		if (!UiUtils.isFastClick())
		{
			ConversationMessage message = (ConversationMessage) v.getTag();
			if (message != null)
			{
				// 1 = 未读
				if (message.getIsClick() == 1)
				{		    		
					message.setIsClick(0);
					// The read state is saved through the helper, and the unread badge is looked
					// up among the views of the clicked view's parent.
					ConversationMessageHelper.updateMessage(message);
					//隐藏未读语音未读图标
					View unview = ((ViewGroup) v.getParent()).findViewById(R.id.view_voice_unread);
					if (unview != null)
					{
						unview.setVisibility(View.GONE);
					}
				}				
				ImageView voice = (ImageView) v.findViewById(R.id.msg_voice_iv);

				// 如果正在播放录音
				if (voiceIconView != null)
				{
					// Any current playback is stopped first, so at most one message plays and
					// animates at a time.
					setVoiceAnimation(voiceIconView, false);
					activity.stopPlay();
				}

				if (activity.isPlaying())
				{
					activity.stopPlay();
				}
				
				// Clicking the icon that is already playing only stops it, which turns the click
				// into a toggle.
				if (voiceIconView == voice)
				{
					voiceIconView = null;
				}
				else
				{
					String path = message.getMessageContent();
					// The content is first turned into a local path with urlConvertFilePath(3, …);
					// if that gives null, the content itself is used, but only when a file exists
					// at that path.
					String realPath = RemoteFileDownload.urlConvertFilePath(3,path);
					if(realPath == null){
						File f = new File(path);
						if(f.exists()){
							realPath = path;
						}
					}
					// 返回 2 表示播放失败
					if(realPath != null && activity.play(realPath, this) == 2){
						setVoiceAnimation(voice, false);
						voiceIconView = null;
					}else{
						setVoiceAnimation(voice, true);
						voiceIconView = voice;
					}
				}
			}
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp){
		setVoiceAnimation(voiceIconView, false);
		voiceIconView = null;
	}
	
	/**
	 * The image's tag chooses the drawable: null or 1 gives the left-hand drawable, 2 gives the
	 * right-hand one, and any other value leaves the image unchanged. With state true, the current
	 * drawable is cast to AnimationDrawable and started.
	 */
	private void setVoiceAnimation(ImageView voiceImageView, boolean state){
		if(voiceImageView == null){
			return;
		}
		Object o = voiceImageView.getTag();
		if(state){
			if(o == null){
				voiceImageView.setImageResource(R.drawable.left_emergency_speaker);		
			}else{
				if( o instanceof Integer && ((Integer) o == 1)){
					voiceImageView.setImageResource(R.drawable.left_emergency_speaker);	
				}else if(o instanceof Integer && ((Integer) o == 2)){
					voiceImageView.setImageResource(R.drawable.right_emergency_speaker);
				}
			}	
			((AnimationDrawable)voiceImageView.getDrawable()).start();
		}else{
			if(o == null){
				voiceImageView.setImageResource(R.drawable.ic_voice_left4);	
			}else{
				if(o instanceof Integer && ((Integer) o == 1)){
					voiceImageView.setImageResource(R.drawable.ic_voice_left4);
				}else if (o instanceof Integer && ((Integer) o == 2)){
					voiceImageView.setImageResource(R.drawable.ic_voice_right4);
				}
			}
			
		}
	}
}
