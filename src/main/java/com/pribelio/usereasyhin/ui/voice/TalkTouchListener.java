/*
 * Implements push-to-talk recording on a view through VoiceStore. Pressing starts a recording and
 * shows a centred popup. Dragging outside the view marks the gesture cancelled and shows a cancel
 * hint, and dragging back in restores the recording state. Releasing discards a cancelled or
 * too-short recording; otherwise it checks the recorded file and hands it to the callback. Every
 * masked action goes to callback.onStateChanged before any handling, and events are never
 * consumed, so the view's own touch handling also runs.
 */
package com.pribelio.usereasyhin.ui.voice;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.activity.VoiceStore;
import com.pribelio.common.utils.Tools;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.io.File;

public class TalkTouchListener implements View.OnTouchListener
{
	/**
	 * Receives every touch action, and receives the path, id and time of each recording that
	 * passes the checks.
	 */
	public interface TalkCallback
	{
		void onStateChanged(int action);

		void onRecordFinished(String path, long duration, long length);
	}

	private VoiceStore recorder;
	private Activity activity;
	private TalkCallback callback;

	private PopupWindow popupWindow;
	private Rect hitRect = new Rect();
	/**
	 * touchedOutside and cancelled are set together when the pointer leaves the view, and they are
	 * cleared together when it re-enters.
	 */
	private boolean touchedOutside, cancelled;

	public TalkTouchListener(Activity activity, TalkCallback callback)
	{
		this.activity = activity;
		recorder = new VoiceStore(activity);
		this.callback = callback;

	}

	/**
	 * 1 = 开始说话, 2 = 取消, 其他 = 隐藏提示
	 */
	private void showIndicator(int state)
	{
		// The popup is created once, on first use, and then reused; only its icon and text change
		// between states.
		if (popupWindow == null)
		{
			View popup = View.inflate(activity, R.layout.talk_state_indicator, null);
			popupWindow = new PopupWindow(popup);
			popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		}

		ImageView icon = (ImageView) popupWindow.getContentView().findViewById(R.id.state_icon);
		TextView txt = (TextView) popupWindow.getContentView().findViewById(R.id.state_txt);
		View v = activity.getWindow().getDecorView();
		switch (state)
		{
		case 1:
			icon.setImageResource(R.drawable.microphone);
			// The microphone drawable must be an AnimationDrawable, or this cast fails.
			AnimationDrawable animationDrawable = (AnimationDrawable) icon.getDrawable();
			animationDrawable.start();
			txt.setText(R.string.flip_up_tip);
			// The popup is anchored to the window's decor view, so it appears centred in the
			// activity window.
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case 2:
			icon.setImageResource(R.drawable.cancel_talk);
			txt.setText(R.string.release_tip);
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		default:
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * 按下 松开 移出范围 重新进入范围
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		// ACTION_MASK removes the pointer-index bits, so the switch compares against the base
		// action codes.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		callback.onStateChanged(action);
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			showIndicator(1);
			cancelled = false;
			recorder.startRecord();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showIndicator(0);
			int time = recorder.getRecordDuration();
			// A cancelled gesture or a duration under 1 stops the recording with true and skips
			// the callback.
			if (cancelled || time < 1)
			{
				recorder.stopRecord(true);
				ToastUtil.showShort("长按时间小于1秒");
				break;
			}

			long uid = recorder.getRecordId();
			File file = VoiceStore.getVoiceFile(uid);
			// A missing or empty file is taken as a sign that recording failed, and a permission
			// hint is shown.
			if(file == null || file.length() == 0)
			{
				ToastUtil.showShort("录音异常，请检查是否开启麦克风权限！");
				break;
			}
			String fileSize = Tools.voiceDurationTime(file);
			// The string from voiceDurationTime must be non-null and shorter than 4 characters;
			// for example "59" passes and "1234" is rejected.
			if(fileSize != null && fileSize.length() < 4)
			{
				// time is multiplied by 1000 before it is passed, so 3 becomes 3000.
				callback.onRecordFinished(file.getAbsolutePath(), uid, time * 1000);
				
			}else{
				ToastUtil.showShort("录音异常，请检查是否开启麦克风权限！");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the gesture is cancelled, a move only checks whether the pointer has returned
			// inside the view, using the rectangle stored before it left.
			if (cancelled)
			{
				if (touchedOutside)
				{
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (hitRect.contains(x, y))
					{
						showIndicator(1);
						cancelled = false;
						touchedOutside = false;
					}
				}
			}
			else
			{
				// getX and getY are relative to the view, so the rectangle is rebuilt at the
				// view's own size from 0,0; on a 200×80 view, a y of -10 is outside and cancels
				// the gesture.
				hitRect.left = 0;
				hitRect.top = 0;
				hitRect.bottom = v.getHeight();
				hitRect.right = v.getWidth();
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (!hitRect.contains(x, y))
				{
					showIndicator(2);
					cancelled = true;
					touchedOutside = true;
				}
			}
			break;
		}

		return false;
	}

}
