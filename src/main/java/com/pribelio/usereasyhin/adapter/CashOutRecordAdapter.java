/*
 * Shows withdrawal records one row per entry. Each row has a status label and an optional hint
 * chosen from a status code, the amount with a currency prefix, and the last-update time passed
 * through DateUtil. Rows are recycled through a CashOutViewHolder kept as the view tag.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.DateUtil;
import com.pribelio.usereasyhin.entity.CashOutRecordEntity;
import com.pribelio.usereasyhin.utils.StringUtil;

import java.util.List;

/**
 * 提现记录列表适配器
 *
 */
public class CashOutRecordAdapter extends BaseListAdapter<CashOutRecordEntity> {

    public CashOutRecordAdapter(Context context, List<CashOutRecordEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashOutViewHolder holder = null;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_cash_out_record, null);
            holder = new CashOutViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CashOutViewHolder) convertView.getTag();
        }
        CashOutRecordEntity recordEntity = getItem(position);
        bindStatus(holder.statusText, holder.descText, recordEntity.getStatus());
        // Prefixes the formatted amount with the escaped character and a space.
        String moneyText = "\uffe5 " + StringUtil.formatCents(recordEntity.getMoney());
        holder.moneyText.setText(moneyText);
        holder.timeText.setText(DateUtil.parseDate(recordEntity.getLastTime(), "yyyy-MM-dd HH:mm:ss"));
        return convertView;
    }

    private void bindStatus(TextView statusText, TextView descText, int status) {
        String statusValue = "";
        String descValue = "";
        // Status 0 is in progress, 1 is transferred, and 2 is failed. Only the failed status gets
        // a hint.
        switch (status) {
            case 0:
                statusValue = "提现中";
                break;
            case 1:
                statusValue = "已转入微信钱包";
                break;
            case 2:
                statusValue = "提现失败";
                descValue = "请咨询“帮助与反馈”";
                break;
        }
        // Any other code leaves both texts empty. Setting both every time also clears text left on
        // a recycled row.
        statusText.setText(statusValue);
        descText.setText(descValue);
    }

    /**
     * Caches the four text views found at inflation.
     */
    class CashOutViewHolder {
        TextView statusText;
        TextView timeText;
        TextView moneyText;
        TextView descText;

        public CashOutViewHolder(View convertView) {
            statusText = (TextView) convertView.findViewById(R.id.text_status);
            timeText = (TextView) convertView.findViewById(R.id.text_time);
            moneyText = (TextView) convertView.findViewById(R.id.text_money);
            descText = (TextView) convertView.findViewById(R.id.text_desc);
        }
    }
}
