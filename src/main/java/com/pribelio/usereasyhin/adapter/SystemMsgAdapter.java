/*
 * Binds system messages into list rows that show the message content, a date and an arrow. getView
 * reuses the holder in a recycled row's tag or inflates a new row. It then formats the message
 * timestamp as a yyyy-MM-dd date and shows the arrow only for messages that carry a URL.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.entity.SystemMsgEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemMsgAdapter extends BaseListAdapter<SystemMsgEntity> {

    /**
     * One formatter is reused for every bind. It formats in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public SystemMsgAdapter(Context context, List<SystemMsgEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemMsgViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_system_msg, null);
            holder = new SystemMsgViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SystemMsgViewHolder) convertView.getTag();
        }

        SystemMsgEntity systemMsg = getItem(position);
        holder.contentView.setText(systemMsg.getSystem_msg_content());
        // The timestamp is in seconds. The 1000L factor turns it into milliseconds in long
        // arithmetic for the Date constructor.
        String time = "" + dateFormat.format(new Date(systemMsg.getSystem_msg_timestamp() * 1000L));
        holder.timeView.setText(time);

        // Uses INVISIBLE rather than GONE, so the arrow keeps its space in the row layout when the
        // message has no URL.
        holder.arrowView.setVisibility(TextUtils.isEmpty(systemMsg.getSystem_msg_url()) ? View.INVISIBLE : View.VISIBLE);

        return convertView;
    }

    class SystemMsgViewHolder {
        TextView contentView;
        TextView timeView;
        ImageView arrowView;

        public SystemMsgViewHolder(View view) {
            contentView = (TextView) view.findViewById(R.id.text_content);
            timeView = (TextView) view.findViewById(R.id.text_time);
            arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        }
    }
}
