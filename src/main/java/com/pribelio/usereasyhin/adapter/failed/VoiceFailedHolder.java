/*
 * Binds a list row for a voice message that failed to load or is loading, with the same holder
 * pattern: the row layout is inflated and its child views cached in a tagged holder on first use,
 * then reused for recycled views. Each bind tags the clickable voice row with a new ConsultMessage
 * of type 5 holding content, time and state, so a click listener can pass that row to
 * retryVoiceSend, which resets the stored state to 0 and reloads through ConsultMessageAdapter.
 */
package com.pribelio.usereasyhin.adapter.failed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.Tools;
import com.pribelio.usereasyhin.adapter.ConsultMessageAdapter;
import com.pribelio.usereasyhin.database.ConsultMessage;
import com.pribelio.usereasyhin.database.ConsultMessageHelper;

public class VoiceFailedHolder {
	TextView nameView;
	TextView timeView;
	ImageView voiceView;
	TextView failedView;
	ProgressBar loadingView;
	View voiceRow;
	
	public static View getView(Context context, View convertView, ConsultMessage message, View.OnClickListener clickListener){
		VoiceFailedHolder holder;
		// Recycled views must carry the VoiceFailedHolder tag set here, or the cast below throws.
		if(convertView == null){
			holder = new VoiceFailedHolder();
			convertView = View.inflate(context, R.layout.item_msg_voice_failed,null);
			holder.nameView = (TextView)convertView.findViewById(R.id.msg_name_tv);
			holder.timeView = (TextView)convertView.findViewById(R.id.msg_time_tv);
			holder.voiceView = (ImageView)convertView.findViewById(R.id.msg_voice_iv);
			holder.failedView = (TextView)convertView.findViewById(R.id.msg_failed_tv);
			holder.loadingView = (ProgressBar)convertView.findViewById(R.id.msg_loading_pb);
			holder.voiceRow = convertView.findViewById(R.id.msg_voice_rl);
			convertView.setTag(holder);
		}else{
			holder = (VoiceFailedHolder)convertView.getTag();
		}
		String name = message.getName();
		int state = message.getSendState().intValue();
		long msgTime = message.getTime();
		holder.bindState(name, Tools.getMsgTime(msgTime, "yyyy年M月d日 HH:mm"), state);
		// The tag is a fresh copy of type 5 rather than the bound message, keeping the state as it
		// was at this bind.
		ConsultMessage msg = new ConsultMessage();
		msg.setMsgType(5);
		msg.setContent(message.getContent());
		msg.setTime(msgTime);
		msg.setSendState(state);
		holder.voiceRow.setTag(msg);
		holder.voiceRow.setOnClickListener(clickListener);
		return convertView;
	}
	
	// state 2: loading failed, state 0: loading
	public void bindState(String name, String msgTime, int state){
		nameView.setText(name);
		timeView.setText(msgTime);
		if (state == 2) {
			voiceView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			failedView.setText(R.string.click_load_voice);
		} else if (state == 0) {
			voiceView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			failedView.setText(R.string.loading_voice);
		}
	}
	
	/**
	 * Ignores taps unless the tagged message is in state 2. Shows loading first, then resets the
	 * stored state to 0 keyed by message time, and asks the adapter to reload.
	 */
	public static void retryVoiceSend(View row, Context context){
		ImageView voiceView = (ImageView)row.findViewById(R.id.msg_voice_iv);
		TextView failedView = (TextView)row.findViewById(R.id.msg_failed_tv);
		ProgressBar loadingView = (ProgressBar)row.findViewById(R.id.msg_loading_pb);
		ConsultMessage message = (ConsultMessage)row.getTag();
		if (message != null && message.getSendState().intValue() == 2) {
			voiceView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			failedView.setText(R.string.loading_voice);
			ConsultMessageHelper
					.updateMessageState(message.getTime(), 0);
			ConsultMessageAdapter.reloadMessage(context, message);
		}
	}
}
