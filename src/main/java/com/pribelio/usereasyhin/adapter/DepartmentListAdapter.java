/*
 * Binds a list of Department items to checkable rows that share one click listener, and marks the
 * selected position as checked. New rows are inflated once and keep their holder in the view tag;
 * recycled rows are only rebound with the department name, the check state and the divider
 * visibility.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.entity.Department;

import java.util.List;

/**
 * 科室列表Adapter
 */
public class DepartmentListAdapter extends BaseListAdapter<Department> {

    private View.OnClickListener clickListener;
    /**
     * Index of the checked row. It defaults to 0, so the first department shows as checked until a
     * caller sets another value.
     */
    private int selectedPosition;

    public DepartmentListAdapter(Context context, List<Department> list, View.OnClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    /**
     * Stores the index without redrawing, so the caller must refresh the list to update the
     * checked rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_emergency_department, null);
            viewHolder = new DepartmentViewHolder(convertView);
            // The shared listener is attached only at inflation, and a recycled row keeps the
            // listener it already has.
            viewHolder.departmentView.setOnClickListener(clickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DepartmentViewHolder) convertView.getTag();
        }

        Department department = getItem(position);
        // The current position goes into the tag on every bind so the listener can tell which
        // department was clicked, even on a recycled view.
        viewHolder.departmentView.setTag(position);
        viewHolder.departmentView.setText(department.getName());
        viewHolder.departmentView.setChecked(selectedPosition == position);

        // Odd positions hide the divider and even ones show it, so row 0 shows it and row 1 does
        // not.
        if (position % 2 == 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class DepartmentViewHolder {
        CheckedTextView departmentView;
        View dividerView;

        public DepartmentViewHolder(View view) {
            departmentView = (CheckedTextView) view.findViewById(R.id.text_department);
            dividerView = view.findViewById(R.id.line);
        }
    }
}
