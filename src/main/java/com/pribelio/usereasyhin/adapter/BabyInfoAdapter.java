/*
 * Binds the baby list rows. Each row shows a name and avatar, the row at selectedPosition gets a
 * distinct background icon, and in edit mode only that same row shows an edit icon. The selection
 * and edit flags live here, and the setters that call notifyDataSetChanged redraw every row.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.database.Baby;

import java.util.List;

public class BabyInfoAdapter extends BaseListAdapter<Baby> {


    /**
     * Defaults to 0, so the first row is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition;
    private boolean editable;

    public BabyInfoAdapter( Context context, List<Baby> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BabyViewHolder viewHolder;
        // A recycled row keeps its BabyViewHolder in the view tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_baby_info, null);
            viewHolder = new BabyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BabyViewHolder) convertView.getTag();
        }
        Baby baby = getItem(position);
        viewHolder.nameText.setText(baby.getName());
        ImageLoaderUtils.loaderAvatar(baby.getAvatar(), viewHolder.avatar, R.drawable.img_baby);
        viewHolder.selectedIcon.setImageResource(position == selectedPosition ?
                R.drawable.user_bg : R.drawable.user_bg_white);
        // Both conditions are needed, so in edit mode only the selected row shows the edit icon.
        viewHolder.editIcon.setVisibility(position == selectedPosition && editable ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void toggleEditMode() {
        editable = !editable;
        notifyDataSetChanged();
    }

    public Baby getSelectedBaby() {
        return getItem(selectedPosition);
    }

    public boolean isEditMode() {
        return editable;
    }

    /**
     * Unlike toggleEditMode, this does not call notifyDataSetChanged, so visible rows keep their
     * old edit icon until the list is redrawn.
     */
    public void setEditMode(boolean flag) {
        editable = flag;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class BabyViewHolder {
        ImageView selectedIcon;
        ImageView avatar;
        TextView nameText;
        ImageView editIcon;
        public BabyViewHolder(View baseView) {
            selectedIcon = (ImageView) baseView.findViewById(R.id.img_selected);
            avatar = (ImageView) baseView.findViewById(R.id.img_baby_avatar);
            nameText = (TextView) baseView.findViewById(R.id.tv_name);
            editIcon = (ImageView) baseView.findViewById(R.id.img_edit);
        }
    }

}
