/*
 * Binds a list of CityEntity items to checkable rows that share one click listener, and marks the
 * row at the selected position as checked. Each new row is inflated once and its holder is stored
 * in the row's tag; recycled rows reuse that holder and are only rebound.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.entity.CityEntity;

import java.util.List;

/**
 * 城市列表Adapter
 */
public class CityListAdapter extends BaseListAdapter<CityEntity> {

    private View.OnClickListener clickListener;
    /**
     * Index of the checked row. It defaults to 0, so the first row shows as checked until a caller
     * sets another value.
     */
    private int selectedPosition;

    /**
     * The listener is attached to each row's text view when the row is first inflated, not on
     * every bind.
     */
    public CityListAdapter(Context context, List<CityEntity> list, View.OnClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    /**
     * Only stores the index. The caller must refresh the list so that visible rows pick up the new
     * checked state.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_emergency_department, null);
            viewHolder = new CityViewHolder(convertView);
            viewHolder.cityView.setOnClickListener(clickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }

        CityEntity entity = getItem(position);
        // The tag is reset on every bind because a recycled view may now show a different
        // position, and the listener reads the row index from it.
        viewHolder.cityView.setTag(position);
        viewHolder.cityView.setText(entity.getCityName());
        viewHolder.cityView.setChecked(selectedPosition == position);

        // Even positions show the divider and odd ones hide it: position 0 shows it, position 1
        // hides it.
        if (position % 2 == 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class CityViewHolder {
        CheckedTextView cityView;
        View dividerView;

        public CityViewHolder(View view) {
            cityView = (CheckedTextView) view.findViewById(R.id.text_department);
            dividerView = view.findViewById(R.id.line);
        }
    }
}
