/*
 * Toggles playback of a voice message when its view is clicked. The file location is taken from
 * the string form of the view's tag. playingView holds the icon that is currently animating and is
 * shared by onClick and onCompletion, which this listener receives through play. A failed play
 * shows a toast.
 */
package com.pribelio.usereasyhin.ui.voice;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.bbmm.share.R;
import com.pribelio.common.activity.AudioRecorder;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.io.File;

/**
 * 语音消息点击监听器
 */
public class VoiceMessageClickListener implements MediaPlayer.OnCompletionListener, View.OnClickListener {
	private ImageView playingView;
	private AudioRecorder activity;
	
	public VoiceMessageClickListener(AudioRecorder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks that isFastClick reports as too quick are ignored.
		if (UiUtils.isFastClick())
		{
			return;
		}
		ImageView voiceIcon = (ImageView) v.findViewById(R.id.msg_voice_iv);

		// 如果正在播放录音
		if (playingView != null)
		{
			// Current playback is stopped before anything new starts, so only one icon animates at
			// a time.
			setVoiceAnimation(playingView, false);
			activity.stopPlay();
		}

		if (activity.isPlaying())
		{
			activity.stopPlay();
		}

		// Clicking the icon that is playing only stops it, and no new playback starts.
		if (playingView == voiceIcon)
		{
			playingView = null;
		}
		else
		{
			// The clicked view's tag must be non-null. Its string form is tried as a remote
			// location with urlConvertFilePath(3, …) and is then used as a local path only if that
			// file exists.
			String path = v.getTag().toString();
			String realPath = RemoteFileDownload.urlConvertFilePath(3, path);
			if(realPath == null){
				File f = new File(path);
				if(f.exists()){
					realPath = path;
				}
			}
			// 返回 2 表示播放失败
			if(realPath != null && activity.play(realPath, this) == 2){
				setVoiceAnimation(voiceIcon, false);
				playingView = null;
				ToastUtil.showShort("语音播放失败！");
			}else{
				setVoiceAnimation(voiceIcon, true);
				playingView = voiceIcon;
			}
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp){
		setVoiceAnimation(playingView, false);
		playingView = null;
	}
	
	
	
	/**
	 * A tag of null or 1 selects the left drawables and 2 selects the right ones. With state true,
	 * the current drawable must be an AnimationDrawable so that it can be started.
	 */
	private void setVoiceAnimation(ImageView voiceImageView, boolean state){
		if(voiceImageView == null){
			return;
		}
		Object o = voiceImageView.getTag();
		if(state){
			if(o == null){
				voiceImageView.setImageResource(R.drawable.left_speaker);		
			}else{
				if(o instanceof Integer && ((Integer) o == 1)){
					voiceImageView.setImageResource(R.drawable.left_speaker);
				}else if(o instanceof Integer && ((Integer) o == 2)){
					voiceImageView.setImageResource(R.drawable.right_speaker);
				}
			}	
			((AnimationDrawable)voiceImageView.getDrawable()).start();
		}else{
			if(o == null){
				voiceImageView.setImageResource(R.drawable.ic_voice_left4);		
			}else{
				if(o instanceof Integer && ((Integer) o == 1)){
					voiceImageView.setImageResource(R.drawable.ic_voice_left4);
				}else if(o instanceof Integer && ((Integer) o == 2)){
					voiceImageView.setImageResource(R.drawable.ic_voice_right4);
				}
			}
			
		}
	}
}
