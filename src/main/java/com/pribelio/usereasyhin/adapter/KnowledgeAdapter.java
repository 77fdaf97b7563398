/*
 * Binds article entries into list rows. getView reuses a recycled row and pulls its
 * KnowledgeViewHolder from the view tag, or inflates the article layout and stores a new holder
 * there. Each bind loads the cover through the image loader with a RoundedCoverLoadListener, which
 * rounds the loaded bitmap. It then fills in the creator text, the date, the title and one line
 * that joins three counters.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.DateUtil;
import com.pribelio.common.utils.ImageLoaderOptionUtils;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.entity.Knowledge;

import java.util.List;

/**
 * 文章适配器
 */
public class KnowledgeAdapter extends BaseListAdapter<Knowledge> {

    public KnowledgeAdapter(Context context, List<Knowledge> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder lives in the row's tag, so findViewById runs once per inflated row instead of
        // once per bind.
        KnowledgeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_original_article, null);
            holder = new KnowledgeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgeViewHolder) convertView.getTag();
        }

        Knowledge knowledge = getItem(position);

        // Each bind creates a new listener. The placeholder drawable stays in the view until the
        // load completes.
        ImageLoaderUtils.loaderImage(
                knowledge.getKnowledge_summary_pic_url(),
                holder.coverView,
                ImageLoaderOptionUtils.buildOption(R.drawable.img_airticle_list),
                new RoundedCoverLoadListener(this)
        );
        holder.creatorDescView.setText(knowledge.getKnowledge_creater_desc());
        // The stored time is in seconds. Multiplying by the long literal 1000L gives milliseconds
        // in long arithmetic, so 1500000000 becomes 1500000000000.
        holder.timeView.setText(DateUtil.parseDate(knowledge.getKnowledge_time() * 1000L, "yyyy/MM/dd"));
        holder.titleView.setText(knowledge.getKnowledge_title());

        // Builds one line such as 阅读 12·赞 3·分享 4 from the read, like and share counters.
        StringBuilder builder = new StringBuilder();
        builder.append("阅读 ");
        builder.append(knowledge.getKnowledge_read_number());
        builder.append("·");
        builder.append("赞 ");
        builder.append(knowledge.getKnowledge_read_good_number());
        builder.append("·");
        builder.append("分享 ");
        builder.append(knowledge.getKnowledge_share_number());

        holder.statusView.setText(builder.toString());

        return convertView;
    }


    class KnowledgeViewHolder {
        private ImageView coverView;        // 封面
        private TextView creatorDescView;   // 作者描述
        private TextView timeView;          // 时间
        private TextView titleView;         // 标题
        private TextView statusView;        // 阅读 赞 分享

        public KnowledgeViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.img);
            creatorDescView = (TextView) view.findViewById(R.id.tv_creator_desc);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            titleView = (TextView) view.findViewById(R.id.knowledge_title);
            statusView = (TextView) view.findViewById(R.id.knowledge_statue);
        }
    }
}
