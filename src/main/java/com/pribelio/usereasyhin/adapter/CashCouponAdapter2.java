/*
 * Binds cash-coupon rows, drawing a section header above each status group, colouring the ticket
 * by status, and shrinking the fractional part of the amount. getView reuses a CouponViewHolder
 * stored as the row tag. The right image gets this adapter as its click listener once, when the
 * row is inflated, and is re-tagged with the current entity on every bind, so onClick acts on
 * whichever coupon was bound last. Status 1 is drawn as valid, 2 as used, and any other value as
 * expired.
 */
package com.pribelio.usereasyhin.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.entity.CashCouponEntity;
import com.pribelio.usereasyhin.event.IntPair;
import com.pribelio.usereasyhin.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 现金券适配器
 *
 */
public class CashCouponAdapter2 extends BaseListAdapter<CashCouponEntity> implements View.OnClickListener{

    /**
     * One formatter per adapter, printing dates as year-month-day with Locale.CHINA.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);;

    public CashCouponAdapter2(Context context, List<CashCouponEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_cash_coupon, null);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
            // Set only once per inflated row; the coupon a click acts on comes from the tag set at
            // the end of getView.
            holder.rightImage.setOnClickListener(this);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        CashCouponEntity couponEntity = getItem(position);
        // The header shows on the first row and wherever a status-1 row is followed by a non-1
        // row, so all status-1 coupons must come first. With statuses 1,1,2,3, headers appear only
        // at positions 0 and 2. getItem(position - 1) is reached only when position is above 0.
        if(position == 0 || (couponEntity.getStatus() != 1 && getItem(position - 1).getStatus() == 1)) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            if(couponEntity.getStatus() == 1) {
                holder.statusText.setText("有效现金券");
            } else {
                holder.statusText.setText("无效现金券");
            }
        } else {
            // Hiding the header explicitly matters because a recycled row may have shown one.
            holder.statusLayout.setVisibility(View.GONE);
        }
        // Backgrounds, colours and icon are set in both branches so a recycled row never keeps the
        // previous coupon's look.
        if(couponEntity.getStatus() == 1) {
            holder.leftImage.setBackgroundResource(R.drawable.bg_jz_ticket_left);
            holder.rightImage.setBackgroundResource(R.drawable.bg_jz_ticket_right);
            holder.ticketNameText.setTextColor(ContextCompat.getColor(context, R.color.eh_red));
            holder.validTimeText.setTextColor(ContextCompat.getColor(context, R.color.eh_red));
            holder.statusDescText.setText("立即使用");
            UiUtils.setTextViewDrawable(context, holder.statusDescText, R.drawable.icon_use_ticket, 1);
        } else {
            holder.leftImage.setBackgroundResource(R.drawable.bg_ticket_left_gray);
            holder.rightImage.setBackgroundResource(R.drawable.bg_ticket_right_gray);
            holder.ticketNameText.setTextColor(ContextCompat.getColor(context, R.color.eh_dark_gray));
            holder.validTimeText.setTextColor(ContextCompat.getColor(context, R.color.eh_dark_gray));
            holder.statusDescText.setText("立即使用");
            // Clears the icon that the valid branch may have left on a recycled view.
            holder.statusDescText.setCompoundDrawables(null, null, null, null);
            // Status 2 reads as used; any other non-1 status reads as expired.
            if(couponEntity.getStatus() == 2) {
                holder.statusDescText.setText("已使用");
            } else {
                holder.statusDescText.setText("已过期");
            }
        }
        String moneyStr = StringUtil.formatCents(couponEntity.getMoney());
        holder.moneyText.setText(moneyStr);
        // Must follow setText, because applyAmountStyle restyles the text already in the view.
        applyAmountStyle(holder.moneyText, 0.5f);
        // getValid_time is passed to Date(long), so it is read as epoch milliseconds.
        String validTimeStr = context.getString(R.string.valid_time) + " " + dateFormat.format(new Date(couponEntity.getValid_time()));
        holder.validTimeText.setText(validTimeStr);
        holder.ownerText.setText(couponEntity.getOwner());
        // onClick reads this tag to find the coupon.
        holder.rightImage.setTag(couponEntity);
        return convertView;
    }


    //金额字号，小数部分按比例缩小
    private static void applyAmountStyle(TextView amountText, float proportion) {
        // Text with a dot drops to 38sp, and the span from the dot to the end is scaled by
        // proportion. For "12.50", dotIndex is 2, so ".50" draws at half of 38sp with the 0.5
        // passed by getView. Text without a dot, such as "12", just gets 48sp; the setText in
        // getView has already removed any earlier span.
        String amountStr = amountText.getText().toString();
        int dotIndex = amountStr.indexOf(".");
        if(amountStr.contains(".")) {
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38);
            SpannableStringBuilder builder = new SpannableStringBuilder(amountStr);
            builder.setSpan(new RelativeSizeSpan(proportion), dotIndex, amountStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            amountText.setText(builder);
        } else {
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores views with no coupon tag and coupons whose status isn't 1.
        CashCouponEntity couponEntity = (CashCouponEntity) v.getTag();
        if(couponEntity == null || couponEntity.getStatus() != 1) {
            return;
        }
        // Only with an Activity context does it post IntPair(2, 1) on the default EventBus and ask
        // ActivityManager to pop activities other than HomePageActivity.
        if(context instanceof Activity) {
            EventBus.getDefault().post(new IntPair(2, 1));
            ActivityManager.getInstance().popOtherActivity(HomePageActivity.class);
        }
    }

    /**
     * Holds the row's views, looked up once at inflation.
     */
    class CouponViewHolder {
        private ViewGroup statusLayout;
        private TextView moneyText;
        private TextView validTimeText;
        private TextView ownerText;
        private TextView statusText;
        private TextView statusDescText;
        private ImageView leftImage;
        private ImageView rightImage;
        private TextView ticketNameText;

        public CouponViewHolder(View convertView) {
            statusLayout = (ViewGroup) convertView.findViewById(R.id.layout_status);
            moneyText = (TextView) convertView.findViewById(R.id.text_money);
            validTimeText = (TextView) convertView.findViewById(R.id.text_valid_time);
            ownerText = (TextView) convertView.findViewById(R.id.text_owner);
            statusText = (TextView) convertView.findViewById(R.id.text_status);
            statusDescText = (TextView) convertView.findViewById(R.id.text_status_desc);
            leftImage = (ImageView) convertView.findViewById(R.id.iv_left);
            rightImage = (ImageView) convertView.findViewById(R.id.iv_right);
            ticketNameText = (TextView) convertView.findViewById(R.id.text_ticket_name);
        }
    }
}
