/*
 * Binds each Conversation to a consultation-record row showing doctor name, last message, time,
 * department, unread badge, avatar and a state label. A row view is inflated once, and its
 * ConsultRecordViewHolder is kept in the view tag so recycled rows skip the findViewById lookups.
 * Every bind rewrites all fields, including the label's visibility through updateStateLabel, so no
 * value from an earlier conversation stays on a reused row.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.easemob.util.DateUtils;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.database.Conversation;

import java.util.Date;
import java.util.List;

public class ConsultRecordAdapter2 extends BaseListAdapter<Conversation> {

	public ConsultRecordAdapter2(Context context, List<Conversation> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultRecordViewHolder holder;
		// A new view is inflated and given a holder only when the list passes no recycled view.
		// Otherwise the holder cached in the tag is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_emergency_record, null);
			holder = new ConsultRecordViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ConsultRecordViewHolder) convertView.getTag();

		}
		int unreadCount;

		Conversation conversation = getItem(position);
		holder.nameText.setText(conversation.getDoctorName());
		holder.contentText.setText(conversation.getLastMessage());
		// lastUpdateTime is kept in seconds (EntityParser divides the server's milliseconds by 1000).
		holder.dateText.setText(DateUtils.getTimestampString(new Date(conversation.getLastUpdateTime() * 1000L)));
		holder.departmentText.setText(conversation.getDoctorDepartment());

		// 设置未读消息
		unreadCount = conversation.getUnreadMessageCount();
		// A count of zero hides the badge with GONE, so it takes no space. Any other count is
		// shown as decimal text; for example 3 shows "3".
		if (unreadCount == 0) {
			holder.unreadCountText.setVisibility(View.GONE);
		} else {
			holder.unreadCountText.setVisibility(View.VISIBLE);
			holder.unreadCountText.setText(unreadCount + "");
		}
		// This runs on every bind, because a recycled row may still show the label from a previous
		// conversation.
		updateStateLabel(holder.stateText, conversation);

		// 设置头像
		ImageLoaderUtils.loaderAvatar(conversation.getDoctorAvatar(), holder.avatarImage, R.drawable.ic_default_doctor_big);

		return convertView;
	}

	private void updateStateLabel(TextView textView, Conversation conversation) {
		// Visibility starts at GONE and is applied last, so every path resets the view. Only the
		// matching case also changes the background, text and colour.
		int visibility = View.GONE;
		// The label shows only when commentState is 0 and state is 3.
		if (conversation.getCommentState() == 0) {
			if (conversation.getState() == 3) {
				visibility = View.VISIBLE;
				textView.setBackgroundResource(R.drawable.shape_consult_record_red);
				textView.setText("待评价");
				textView.setTextColor(Color.parseColor("#FC7662"));
			}
		}
		textView.setVisibility(visibility);

	}

	/**
	 * Caches the child views of item_emergency_record, looked up by id once per inflated row.
	 */
	static class ConsultRecordViewHolder {
		ImageView avatarImage;
		TextView nameText;
		TextView contentText;
		TextView dateText;
		TextView unreadCountText;
		TextView stateText;
		TextView departmentText;

		public ConsultRecordViewHolder(View view) {
			avatarImage = (ImageView) view.findViewById(R.id.img_avatar);
			nameText = (TextView) view.findViewById(R.id.text_name);
			contentText = (TextView) view.findViewById(R.id.text_content);
			dateText = (TextView) view.findViewById(R.id.text_date);
			unreadCountText = (TextView) view.findViewById(R.id.text_unread_count);
			stateText = (TextView) view.findViewById(R.id.text_state);
			departmentText = (TextView) view.findViewById(R.id.text_dep);
		}
	}
}
