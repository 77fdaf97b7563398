/*
 * Fills each consume record row with the doctor's name, title, platform title, department and
 * avatar, plus the record's date, consultation duration, full amount, paid amount and appeal
 * status. Rows reuse a cached holder kept in the view's tag, so every field is set again on each
 * bind to clear values left by the previous record. The status text and its styling come from the
 * appeal status code, and for one code also from the appeal step text. A listener given through
 * setClickListener is attached to the status view of each newly inflated row.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.utils.DensityUtil;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.usereasyhin.entity.Consume;
import com.pribelio.usereasyhin.utils.StringUtil;

import java.util.List;

/**
 * 消费记录列表Adapter
 */
public class ConsumeListAdapter extends BaseListAdapter<Consume> {

    /**
     * Converted from 5 dp to pixels once, when the adapter is built. It is used only as the top
     * padding of the first row.
     */
    private int listPaddingTop = DensityUtil.dip2px(5);

    private View.OnClickListener clickListener;

    public ConsumeListAdapter(Context context, List<Consume> list) {
        super(context, list);
    }

    /**
     * Set this before the list creates its rows. The listener is wired only when a holder is
     * built, so rows inflated earlier keep the listener they had then, or none.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ConsumeViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_consume_list, null);
            viewHolder = new ConsumeViewHolder(convertView, clickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConsumeViewHolder) convertView.getTag();
        }

        final Consume entity = getItem(position);
        Doctor doctor = entity.getDoctor();

        //医生姓名
        viewHolder.nameView.setText(doctor.getName());
        //职称设置
        String title = doctor.getTitle();
        // TextUtils.isEmpty covers null and "", and the trim check also hides the title when it
        // holds only whitespace.
        if (TextUtils.isEmpty(title) || title.trim().length() == 0) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setText(title);
            viewHolder.titleView.setVisibility(View.VISIBLE);
        }
        //头衔显示
        String platformTitle = doctor.getPlatformTitle();
        if (TextUtils.isEmpty(platformTitle) || platformTitle.trim().length() == 0) {
            viewHolder.platformTitleView.setVisibility(View.GONE);
        } else {
            viewHolder.platformTitleView.setText(platformTitle);
            viewHolder.platformTitleView.setVisibility(View.VISIBLE);
        }
        //科室
        viewHolder.departmentView.setText(doctor.getDep());
        //消费时间
        viewHolder.timeView.setText(Tools.getMsgTime(entity.getCreateTime(), "yyyy.MM.dd"));
        //咨询时长
        String consultTime = formatConsultTime(entity.getConsultTime());
        // For example, 125000 ms becomes 2 minutes and 5 seconds.
        viewHolder.consultTimeView.setText(consultTime);
        //消费金额
        String amount = StringUtil.formatCents(entity.getMoney()) + "元";
        viewHolder.amountView.setText(amount);
        //支付金额
        String payMoney = StringUtil.formatCents(entity.getPayMoney()) + "元";
        viewHolder.payMoneyView.setText(payMoney);
        //设置消费加了删除线
        if (entity.getPayMoney() < entity.getMoney()) {
            // When the paid amount is below the full amount, for example 800 against 1000, the
            // full amount is shown struck through next to the paid one. The existing paint flags
            // are kept by OR-ing the strike flag in.
            viewHolder.amountView.getPaint().setFlags(viewHolder.amountView.getPaint().getFlags() | TextPaint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Recycled views keep their paint, so the strike flag must be cleared here. Only this
            // flag is cleared; the other paint flags are kept.
            viewHolder.amountView.getPaint().setFlags(viewHolder.amountView.getPaint().getFlags() & ~TextPaint.STRIKE_THRU_TEXT_FLAG);
        }

        //申诉状态
        viewHolder.statusView.setTag(entity);
        // The status view's tag, set just above, carries this row's Consume, so whatever handles a
        // click on the status view can read the record from the view.
        bindAppealStatus(entity, viewHolder.statusView);

        //医生头像
        ImageLoaderUtils.loaderAvatar(doctor.getHeadImg(), viewHolder.avatarView, R.drawable.ic_default_doctor_big);

        // The first row gets extra top padding. Every other row is reset to zero because a
        // recycled view may have been position 0 before.
        if (position == 0) {
            convertView.setPadding(0, listPaddingTop, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    // 转化为 0分0秒
    private String formatConsultTime(long consultMills) {
        // Integer division drops the remainder: minutes are whole 60000 ms blocks, seconds are
        // whole 1000 ms blocks of what is left, and any leftover milliseconds are discarded.
        long minutes = consultMills / 60000;
        long seconds = (consultMills - minutes * 60000) / 1000;
        return "咨询时长: " + minutes + "分钟" + seconds + "秒";
    }

    /**
     * Maps the appeal status code to the status view. 1 shows an enabled red appeal button, 2
     * shows that the appeal period has passed, 3 depends on the step text, 4 shows refunded and 5
     * shows refunding. It is protected, so subclasses can replace this mapping.
     */
    protected void bindAppealStatus(Consume entity, TextView statusView) {
        // 申诉
        if (entity.getAppealStatus() == 1) {
            statusView.setText("申诉");
            statusView.setTextColor(ContextCompat.getColor(context, R.color.eh_red));
            statusView.setBackgroundResource(R.drawable.selector_appeal_button);
            statusView.setEnabled(true);
            // 申诉中 或者 驳回
        } else if (entity.getAppealStatus() == 3) {
            // The refunded check comes before the rejected check, so a step text that contains
            // both phrases is shown as refunded.
            if (entity.getAppealStep().contains("已退款")) { // 退款
                showRefunded(statusView);

            } else if (entity.getAppealStep().contains("申诉被驳回")) { // 申诉被驳回
                statusView.setText("申诉被驳回");
                // Replaces the appeal button drawable with a flat color background, so the status
                // reads as plain text instead of a button.
                statusView.setBackgroundColor(0x00000);
                statusView.setTextColor(ContextCompat.getColor(context, R.color.eh_red));
            } else { // 申诉中
                statusView.setText("申诉中");
                statusView.setBackgroundColor(0x00000);
                statusView.setTextColor(ContextCompat.getColor(context, R.color.eh_dark_gray));
                // Only the in-progress case turns the view off, which stops further appeal clicks
                // while an appeal is pending.
                statusView.setEnabled(false);
            }
            // 已结束
        } else if (entity.getAppealStatus() == 2) {
            statusView.setText("超过3天申诉期");
            statusView.setBackgroundColor(0x00000);
            statusView.setTextColor(ContextCompat.getColor(context, R.color.eh_dark_gray));

        } else if (entity.getAppealStatus() == 5) {
            statusView.setText("退款中");
            statusView.setBackgroundColor(0x00000);
            statusView.setTextColor(ContextCompat.getColor(context, R.color.eh_dark_gray));
        }
        else if (entity.getAppealStatus() == 4) {
            // 退款
            showRefunded(statusView);
        }
    }

    /**
     * Shared by status 4 and by status 3 when the step text reports a refund, so both show the
     * same blue text.
     */
    private void showRefunded(TextView statusView) {
        statusView.setBackgroundColor(0x00000);
        statusView.setText("已退款");
        statusView.setTextColor(ContextCompat.getColor(context, R.color.eh_blue));
    }


    /**
     * Looks up each row view once per inflated row so that later binds skip findViewById. The
     * status view's click listener is attached here, once.
     */
    static class ConsumeViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView titleView;
        TextView timeView;
        TextView consultTimeView;
        TextView payMoneyView;
        TextView amountView;
        TextView statusView;
        TextView departmentView;
        TextView platformTitleView;

        public ConsumeViewHolder(View convertView, View.OnClickListener clickListener) {
            avatarView = (ImageView) convertView.findViewById(R.id.img_doctor_avatar);
            nameView = (TextView) convertView.findViewById(R.id.text_doctor_name);
            timeView = (TextView) convertView.findViewById(R.id.text_time);
            titleView = (TextView) convertView.findViewById(R.id.text_doctor_title);
            consultTimeView = (TextView) convertView.findViewById(R.id.text_consult_time);
            payMoneyView = (TextView) convertView.findViewById(R.id.text_pay_money);
            amountView = (TextView) convertView.findViewById(R.id.text_amount);
            statusView = (TextView) convertView.findViewById(R.id.text_status);
            departmentView = (TextView) convertView.findViewById(R.id.text_department);
            platformTitleView = (TextView) convertView.findViewById(R.id.text_platform_title);
            statusView.setOnClickListener(clickListener);
        }

    }

}
