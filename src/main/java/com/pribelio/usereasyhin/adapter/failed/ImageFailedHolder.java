/*
 * Binds a list row for an image message that failed to load or is loading, using the view-holder
 * pattern: getView inflates the row layout once, caches its child views in a holder stored as the
 * view's tag, and reuses them when a recycled view comes back. Each bind also tags the clickable
 * image row with a fresh ConsultMessage of type 4 carrying content, time and send state. The click
 * listener passed in can then hand that row to retryImageSend, which reads the tag, switches the
 * row to loading, resets the stored state to 0 and asks ConsultMessageAdapter to reload.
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

public class ImageFailedHolder {
	TextView nameView;
	TextView timeView;
	ImageView imageView;
	TextView failedView;
	ProgressBar loadingView;
	View imageRow;
	
	public static View getView(Context context, View convertView, ConsultMessage message, View.OnClickListener clickListener){
		ImageFailedHolder holder;
		// A null convertView means there is no recycled row; otherwise its tag must be an
		// ImageFailedHolder set by an earlier call, or the cast throws.
		if(convertView == null){
			holder = new ImageFailedHolder();
			convertView = View.inflate(context, R.layout.item_msg_img_failed,null);
			convertView.findViewById(R.id.msg_name_tv);
			holder.nameView = (TextView)convertView.findViewById(R.id.msg_name_tv);
			holder.timeView = (TextView)convertView.findViewById(R.id.msg_time_tv);
			holder.imageView = (ImageView)convertView.findViewById(R.id.msg_img_iv);
			holder.failedView = (TextView)convertView.findViewById(R.id.msg_failed_tv);
			holder.loadingView = (ProgressBar)convertView.findViewById(R.id.msg_loading_pb);
			holder.imageRow = convertView.findViewById(R.id.msg_img_rl);
			convertView.setTag(holder);
		}else{
			holder = (ImageFailedHolder)convertView.getTag();
		}
		int state = message.getSendState().intValue();
		String name = message.getName();
		long msgTime = message.getTime();
		holder.bindState(name, Tools.getMsgTime(msgTime,
				"yyyy年M月d日 HH:mm"), state);
		// A new message object is tagged rather than the passed one, so the row's tag holds only
		// type 4, content, time and the state seen at bind time.
		ConsultMessage msg = new ConsultMessage();
		msg.setMsgType(4);
		msg.setContent(message.getContent());
		msg.setTime(msgTime);
		msg.setSendState(state);
		holder.imageRow.setTag(msg);
		holder.imageRow.setOnClickListener(clickListener);
		return convertView;
	}
	
	// state 2: loading failed, state 0: loading
	public void bindState(String name, String msgTime, int state){
		nameView.setText(name);
		timeView.setText(msgTime);
		if (state == 2){
        	imageView.setVisibility(View.VISIBLE);
    	    loadingView.setVisibility(View.GONE);
        	failedView.setText(R.string.click_load_img);
        }else if (state == 0){
        	imageView.setVisibility(View.GONE);
    	    loadingView.setVisibility(View.VISIBLE);
        	failedView.setText(R.string.loading_img);
        }
	}
	
	/**
	 * Acts only when the row's tag is a ConsultMessage in state 2; a tap while loading (state 0)
	 * or on an untagged view does nothing. The message time is the key passed to
	 * updateMessageState, and the row switches to loading before the reload starts.
	 */
	public static void retryImageSend(View row, Context context){
		ImageView imageView = (ImageView)row.findViewById(R.id.msg_img_iv);
		TextView failedView = (TextView)row.findViewById(R.id.msg_failed_tv);
		ProgressBar loadingView = (ProgressBar)row.findViewById(R.id.msg_loading_pb);
		ConsultMessage message = (ConsultMessage)row.getTag();
		if(message != null && message.getSendState().intValue() == 2){
			imageView.setVisibility(View.GONE);
        	loadingView.setVisibility(View.VISIBLE);
        	failedView.setText(R.string.loading_img);
        	ConsultMessageHelper.updateMessageState(message.getTime(), 0);
        	ConsultMessageAdapter.reloadMessage(context, message);
		}
	}
}
