/*
 * Shows encyclopedia cases by name in recycled rows, with a divider only on even positions.
 * replaceItems swaps the whole data set.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.entity.EncyclopediaAccidentEntity;

import java.util.List;

/**
 * 
 * Function: 百科病例adapter
 */
public class EncyclopediaAdapter2 extends BaseListAdapter<EncyclopediaAccidentEntity> {

	public EncyclopediaAdapter2(Context context, List<EncyclopediaAccidentEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EncyclopediaViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_encyclopedia_gridview, null);
			holder = new EncyclopediaViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (EncyclopediaViewHolder) convertView.getTag();
		}

		EncyclopediaAccidentEntity caseInfo = getItem(position);

		holder.caseNameText.setText(caseInfo.getCaseName());

        // The divider is set on every bind because a recycled view may come from a row of the
        // other parity.
        if (position % 2 == 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
		return convertView;
	}

	/**
	 * The current items are cleared first, so the adapter ends up holding only the entries of the
	 * new list, added through addItems with its flag set to true.
	 */
	public void replaceItems(List<EncyclopediaAccidentEntity> list) {
		getItems().clear();
		addItems(list, true);
	}

	static class EncyclopediaViewHolder {
		TextView caseNameText;

        View divider;

		public EncyclopediaViewHolder(View view) {
			caseNameText = (TextView) view.findViewById(R.id.text);
            divider = view.findViewById(R.id.line);
		}
	}
}
