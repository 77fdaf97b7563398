/*
 * Binds SortEntity items to checkable rows and checks the row at the selected position. It sets no
 * click listener. New rows are inflated from the sort item layout with a cached holder in the tag,
 * and recycled rows are only rebound with new text and check state.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.entity.SortEntity;

import java.util.List;

/**
 * 排序列表Adapter
 */
public class SortListAdapter extends BaseListAdapter<SortEntity> {


    /**
     * Index of the checked option. It defaults to 0, so the first sort option appears checked
     * until a caller sets another value.
     */
    private int selectedPosition;

    public SortListAdapter(Context context, List<SortEntity> list) {
        super(context, list);
    }

    /**
     * Only stores the index. The caller must refresh the list for visible rows to show the new
     * selection.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_doctor_list_sort, null);
            viewHolder = new SortViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SortViewHolder) convertView.getTag();
        }

        SortEntity sortEntity = getItem(position);
        viewHolder.sortView.setText(sortEntity.getText());
        // The check state is set on every bind so that a recycled row doesn't keep the check from
        // the position it showed before.
        viewHolder.sortView.setChecked(selectedPosition == position);

        return convertView;
    }

    /**
     * Caches the single text view lookup so that rebinding a recycled row skips findViewById.
     */
    class SortViewHolder {
        CheckedTextView sortView;

        public SortViewHolder(View view) {
            sortView = (CheckedTextView) view.findViewById(R.id.text_sort);
        }
    }
}
