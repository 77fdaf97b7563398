/*
 * Lists activity comments, each with an avatar, author, an expandable body and a formatted
 * creation time. A single SparseBooleanArray, created with the adapter, is handed together with
 * the row position to every row's ExpandableTextViewLayout.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Comment;
import com.pribelio.common.utils.DensityUtil;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.view.ExpandableTextViewLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 活动评论列表适配器
 */
public class CommentAdapter extends BaseListAdapter<Comment> {

    /**
     * Formats with Chinese year, month and day markers followed by hour and minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    private int topPadding;
    /**
     * Final and shared by all rows, so it outlives any single recycled view.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();

    public CommentAdapter(Context context, List<Comment> items) {
        super(context, items);
        // Computed once from DensityUtil.dip2px(15f) and applied only to the first row.
        topPadding = DensityUtil.dip2px(15f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_activity_comment, null);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        Comment comment = getItem(position);
        holder.nameText.setText(comment.getAuthor());
        holder.contentLayout.setText(comment.getReply(), expandedStates, position);
        // getCreateTime is passed to Date(long), so it is read as epoch milliseconds.
        holder.dateText.setText(dateFormat.format(new Date(comment.getCreateTime())));
        // Setting 0 on the other rows removes padding that a recycled first row may carry.
        convertView.setPadding(0, position == 0 ? topPadding : 0, 0, 0);
        // The avatar URL is taken from getContent(), with a default image resource.
        ImageLoaderUtils.loaderAvatar(comment.getContent(), holder.avatarImage, R.mipmap.ic_mom_default);
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    private static class CommentViewHolder {
        ImageView avatarImage;
        TextView nameText;
        ExpandableTextViewLayout contentLayout;
        TextView dateText;

        public CommentViewHolder(View convertView) {
            avatarImage = (ImageView) convertView.findViewById(R.id.img_avatar);
            nameText = (TextView) convertView.findViewById(R.id.text_name);
            contentLayout = (ExpandableTextViewLayout) convertView.findViewById(R.id.layout_expandable);
            dateText = (TextView) convertView.findViewById(R.id.text_date);
        }
    }
}
