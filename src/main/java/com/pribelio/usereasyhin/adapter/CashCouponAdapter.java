/*
 * Binds cash coupon rows. Each row shows the formatted amount with the part from the decimal point
 * onward drawn smaller, the owner, and a localized valid-time label with a year-month-day date. A
 * ticket icon appears only on the coupon whose id matches selectedCouponId.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.entity.CashCouponEntity;
import com.pribelio.usereasyhin.utils.StringUtil;

import java.util.Calendar;
import java.util.List;

public class CashCouponAdapter extends BaseListAdapter<CashCouponEntity> {

    /**
     * Starts at 0, so before setSelectedCouponId is called a coupon whose id is 0 would show the
     * ticket icon.
     */
    private long selectedCouponId;

    public CashCouponAdapter( Context context, List<CashCouponEntity> list) {
        super(context, list);
    }

    public void setSelectedCouponId(long selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CashCouponViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_use_cash_coupon, null);
            viewHolder = new CashCouponViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CashCouponViewHolder) convertView.getTag();
        }
        CashCouponEntity entity = getItem(i);
        String money = StringUtil.formatCents(entity.getMoney());
        viewHolder.moneyText.setText(money);
        viewHolder.ownerText.setText(entity.getOwner());
        // Must run after the amount is set, because it reads the text back from the view to place
        // the span.
        applyDecimalSizeSpan(viewHolder.moneyText, 0.5f);
        money = context.getString(R.string.valid_time) + " " + formatDate(entity.getValid_time());
        viewHolder.validTimeText.setText(money);
        if (selectedCouponId == entity.getCash_coupon_id()) {
            viewHolder.ticketIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ticketIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Resizes the text from the first '.' to the end by the given proportion; for "12.50" and 0.5,
     * the span covers ".50" (indices 2 to 5) at half size. Text without a dot is left unchanged.
     * SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted at the end take the same size.
     */
    public static void applyDecimalSizeSpan(TextView textView, float proportion) {
        String string = textView.getText().toString();
        if (string.contains(".")) {
            SpannableStringBuilder builder = new SpannableStringBuilder(string);
            builder.setSpan(new RelativeSizeSpan(proportion), string.indexOf("."),
                    string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);
        }
    }

    /**
     * Uses the device's default time zone, and the fields are not zero-padded, so the fifth of
     * March gives "year-3-5".
     */
    private String formatDate(long times) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(times);
        // Calendar.MONTH is zero-based
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH);
    }

    static class CashCouponViewHolder {

        private TextView moneyText;
        private TextView validTimeText;
        private ImageView ticketIcon;
        private TextView ownerText;

        public CashCouponViewHolder(View view) {
            moneyText = (TextView) view.findViewById(R.id.text_money);
            validTimeText = (TextView) view.findViewById(R.id.text_valid_time);
            ticketIcon = (ImageView) view.findViewById(R.id.img_ticket);
            ownerText = (TextView) view.findViewById(R.id.text_owner);
        }

    }
}
