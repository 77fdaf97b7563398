package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.easemob.util.DateUtils;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.usereasyhin.database.Consult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the consult record list. It keeps its own copy of the consults, and all rows share
 * one avatar click listener.
 */
public class ConsultRecordAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private ArrayList<Consult> consults;
	/**
	 * One listener serves every row. It finds the doctor from the clicked avatar's tag, which
	 * getView sets on each bind.
	 */
	private View.OnClickListener clickListener = new DoctorAvatarClickListener(this);

	public ConsultRecordAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		consults = new ArrayList<Consult>();
	}
	
	/**
	 * Copies the given elements into the internal list and redraws. Later structural changes to cs
	 * do not reach the adapter.
	 */
	public void addConsults(List<Consult> cs) {
		consults.addAll(cs);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the whole data set, so an empty list clears the display.
	 */
	public void setConsults(List<Consult> cs) {
		consults.clear();
		consults.addAll(cs);
		notifyDataSetChanged();
	}
	
	/**
	 * Updates only the first consult with a matching id: it zeroes the unread count and copies the
	 * three states. It redraws just that row's red point, and only if a child view exists at index
	 * i.
	 */
	public void updateRedPoint(ListView listView, Consult rCons) {
		for (int i = 0; i < consults.size(); i++) {
			Consult cons = consults.get(i);
			if (cons.getConsultId() != rCons.getConsultId())
				continue ;
			cons.setUnreadCount(0);
			cons.setReplyState(rCons.getReplyState());
			cons.setCommentState(rCons.getCommentState());
			cons.setStatus(rCons.getStatus());
			
			View v = listView.getChildAt(i);
			// A null child means no view to touch. The updated data is shown the next time getView
			// binds that row.
			if (v != null) {
				TextView redTv = (TextView) v.findViewById(R.id.consultRecord_redPoint_tv);
				if (redTv != null)
					this.bindRedPoint(redTv, cons);
			}
			break ;
		}
	}
	
	/**
	 * Hidden when the unread count is zero or less. Counts above 99 are capped, e.g. 42 shows "42"
	 * and 150 shows "99+".
	 */
	private void bindRedPoint(TextView redTv, Consult consult) {
		int visibility = View.GONE;
		if (consult.getUnreadCount() > 0) {
			visibility = View.VISIBLE;
			if (consult.getUnreadCount() <= 99)
				redTv.setText(consult.getUnreadCount().toString());
			else
				redTv.setText("99+");
		}
		redTv.setVisibility(visibility);
	}

	/**
	 * The label appears only for an open consult that has interactions and is still unevaluated.
	 * The icons switch between the plain and "_ing" sets on the open-and-interacted test.
	 */
	private void bindStatus(TextView stateView, ImageView questionIv, ImageView replyIv, Consult consult, LinearLayout layout) {
		// Starts as GONE so a recycled row never keeps the label of the consult it showed before.
		int visibility = View.GONE;
		//没被关闭、有一次互动
		if (consult.getCloseState() == 0 && consult.getInteractionCount() != 0) {
			//还未评价
			if (consult.getCommentState() == 0) {
				visibility = View.VISIBLE;
				stateView.setBackgroundResource(R.drawable.shape_consult_record_red);
				stateView.setText("待评价");
				stateView.setTextColor(Color.parseColor("#FC7662"));
			}
			
			layout.setBackgroundResource(R.drawable.selector_while_pressed);
			questionIv.setImageResource(R.drawable.icon_question);
			replyIv.setImageResource(R.drawable.icon_answer);
		} else {
			layout.setBackgroundResource(R.drawable.selector_while_pressed);
			questionIv.setImageResource(R.drawable.icon_question_ing);
			replyIv.setImageResource(R.drawable.icon_answer_ing);
		}
		stateView.setVisibility(visibility);
	}
	
	@Override
	public int getCount() {
		return consults.size();
	}

	@Override
	public Object getItem(int position) {
		return getConsult(position);
	}
	
	public Consult getConsult(int position) {
		return consults.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ConsultRecordViewHolder holder;
		if (convertView == null) {
			holder = new ConsultRecordViewHolder();
			
			// With a null parent, the root layout params of the item layout are not applied.
			convertView = inflater.inflate(R.layout.item_consult_record, null);
			
			holder.problemDescView = (TextView) convertView.findViewById(R.id.consultRecord_problemDesc_tv);
			holder.headView = (CircleImageView) convertView.findViewById(R.id.consultRecord_head_ci);
			holder.doctorNameView = (TextView) convertView.findViewById(R.id.consultRecord_doctorName_tv);
			holder.replyView = (TextView) convertView.findViewById(R.id.consultRecord_reply_tv);
			holder.redPointView = (TextView) convertView.findViewById(R.id.consultRecord_redPoint_tv);
			holder.dateView = (TextView) convertView.findViewById(R.id.consultRecord_date_tv);
			holder.stateView = (TextView) convertView.findViewById(R.id.consultRecord_state_tv);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.questionIconView = (ImageView) convertView.findViewById(R.id.iv_question);
			holder.replyIconView = (ImageView) convertView.findViewById(R.id.iv_reply);
			
			convertView.setTag(holder);
		} else {
			holder = (ConsultRecordViewHolder) convertView.getTag();
		}
		
		Consult consult = getConsult(position);
		//问诊内容
		holder.problemDescView.setText(consult.getProblemDesc());
		//设置医生名与职称
		String doctorTitle = consult.getDoctorTitle();
		// The space is appended even when there is no title.
		holder.doctorNameView.setText(consult.getDoctorName() + " " + (TextUtils.isEmpty(doctorTitle) ? "" : doctorTitle));
		//最新一条医生回复
		String lastDoctorReply = consult.getLastDoctorReply();
		holder.replyView.setText(TextUtils.isEmpty(lastDoctorReply) ? "[医生暂未回复]" : lastDoctorReply);
		//时间
		holder.dateView.setText(DateUtils.getTimestampString(new Date(Tools.timeStrToMs(consult.getCreateTime()))));
		//红点
		bindRedPoint(holder.redPointView, consult);
		//就诊状态
		bindStatus(holder.stateView, holder.questionIconView, holder.replyIconView, consult, holder.itemLayout);
		//设置头像
		ImageLoaderUtils.loaderAvatar(consult.getDoctorAvatar(), holder.headView, R.drawable.ic_default_doctor_big);
		// DoctorAvatarClickListener unboxes this tag as an Integer.
		holder.headView.setTag(consult.getDoctorId());
		holder.headView.setOnClickListener(clickListener);
		return convertView;
	}
	
	class ConsultRecordViewHolder {
		TextView problemDescView, doctorNameView, replyView, dateView, redPointView, stateView;
		CircleImageView headView;
		LinearLayout itemLayout;
		ImageView questionIconView, replyIconView;
	}
	
	
	
}
