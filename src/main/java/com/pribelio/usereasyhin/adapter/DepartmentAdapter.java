/*
 * Shows departments as checkable rows, marking the row at selectedPosition as checked. Each row's
 * text view carries its position as a tag and forwards taps to the listener given to the
 * constructor, which can read that tag.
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
 * Function: 科室adapter
 */
public class DepartmentAdapter extends BaseListAdapter<Department> {

	/**
	 * Defaults to 0, so the first department shows as checked until this is set. Changing it does
	 * not refresh the list by itself.
	 */
	private int selectedPosition;

	private View.OnClickListener itemClickListener;

	public DepartmentAdapter(Context context, List<Department> list, View.OnClickListener itemClickListener) {
		super(context, list);

		this.itemClickListener = itemClickListener;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_emergency_department, null);
			holder = new DepartmentViewHolder(convertView);
			// The external listener is attached once per inflated view. The position tag below is
			// refreshed on every bind, so a recycled view always reports its current row.
			holder.departmentText.setOnClickListener(itemClickListener);

			convertView.setTag(holder);
		} else {
			holder = (DepartmentViewHolder) convertView.getTag();
		}

		Department department = getItem(position);

		holder.departmentText.setTag(position);
		holder.departmentText.setText(department.getName());
		holder.departmentText.setChecked(selectedPosition == position);

		// Even positions (0, 2, 4 and so on) show the divider and odd positions hide it. Both
		// cases are set because views are recycled.
		if (position % 2 == 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class DepartmentViewHolder {
		CheckedTextView departmentText;
		View divider;

		public DepartmentViewHolder(View view) {
			departmentText = (CheckedTextView) view.findViewById(R.id.text_department);

			divider = view.findViewById(R.id.line);
		}
	}
}
