/*
 * Drives a list that mixes two kinds of row: a plain doctor row bound from a Doctor, and a star
 * row that hands a DoctorGroup's doctors to a StarDoctorView. getItemViewType maps each item's
 * level to a row type. getView then inflates or reuses the matching layout and holder before
 * binding. When setKeyword has stored a keyword, matches in name, address and specialty are
 * colored red after the plain text is set. The adapter keeps the last inflated star view so that
 * startAnimation and stopAnimation can control its auto scroll.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.BaseEntity;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.entity.DoctorGroup;
import com.pribelio.common.utils.ImageLoaderOptionUtils;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.view.StarDoctorView;

import java.util.List;

/**
 * 混合了明星医生和普通医生的adapter
 */
public class MixedDoctorAdapter extends BaseListAdapter<BaseEntity> {

    public LayoutInflater inflater;
    private FragmentManager fragment;
    private String keyword;
    /**
     * The StarDoctorView of the most recently inflated star row. It stays null until a star row is
     * first created, and reusing a recycled star row does not update it.
     */
    private StarDoctorView starDoctorView;
    private Context context2;

    public MixedDoctorAdapter(Context context, List<BaseEntity> doctors) {
        super(context, doctors);
        inflater = LayoutInflater.from(context);
        context2 = context;
    }

    @Override
    public int getItemViewType(int position) {

        // Level 1 maps to star row type 1 and level 0 maps to plain row type 0. These are the two
        // types that getViewTypeCount counts and that getView's switches handle.
        int level = getItem(position).getLevel();

        if (level == 1) {
            return 1;
        } else if (level == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps one recycle pool per type, so a star row is never handed back for a plain
        // item.
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, so an AdapterView never shows its empty view for this adapter,
        // even when it has no items.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks both the layout to inflate and the holder class to cast the tag to. A
        // recycled view arriving here has this same type because the list recycles by type.
        int type = getItemViewType(position);
        StarDoctorViewHolder starHolder = null;
        DoctorItemViewHolder holder = null;
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_select_doctor, null);
                    holder = new DoctorItemViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_star_doctor, null);
                    starHolder = new StarDoctorViewHolder(convertView);
                    // Only a newly inflated star row updates this reference.
                    starDoctorView = starHolder.starView;
                    convertView.setTag(starHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holder = (DoctorItemViewHolder) convertView.getTag();
                    break;
                case 1:
                    starHolder = (StarDoctorViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case 0:
                // Items of type 0 are cast to Doctor and items of type 1 to DoctorGroup, and the
                // cast throws for any other entity.
                Doctor doctor = (Doctor) getItem(position);

                holder.nameView.setText(doctor.getName());

                // 职称
                String specialty = doctor.getTitle();
                // A title that is null, empty or only whitespace hides the view. The else branch
                // restores VISIBLE because a recycled row may still be hidden from an earlier
                // doctor.
                if (TextUtils.isEmpty(specialty) || specialty.trim().length() <= 0) {
                    holder.titleView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setText(specialty);
                    holder.titleView.setVisibility(View.VISIBLE);
                }

                // 平台职称
                String platformTitle = doctor.getPlatformTitle();
                if (TextUtils.isEmpty(platformTitle) || platformTitle.trim().length() <= 0) {
                    holder.platformTitleView.setVisibility(View.GONE);
                } else {
                    holder.platformTitleView.setText(platformTitle);
                    holder.platformTitleView.setVisibility(View.VISIBLE);
                }

                // 描述
                if (!TextUtils.isEmpty(doctor.getSpecialty())) {
                    String des = "擅长：" + doctor.getSpecialty();
                    holder.descView.setText(des);
                    holder.descView.setVisibility(View.VISIBLE);
                } else {
                    holder.descView.setVisibility(View.GONE);
                }

                // 地址
                holder.addressView.setText(doctor.getAddr());

                if (!TextUtils.isEmpty(doctor.getHeadImg())) {
                    ImageLoaderUtils.loaderImage(
                            doctor.getHeadImg(),
                            holder.avatarView,
                            ImageLoaderOptionUtils.buildCircleOption(R.drawable.ic_default_doctor_big),
                            null
                    );
                } else {
                    ImageLoaderUtils.loaderImage(
                            "drawable://" + R.drawable.ic_default_doctor_big,
                            holder.avatarView,
                            ImageLoaderOptionUtils.buildCircleOption(R.drawable.ic_default_doctor_big),
                            null
                    );
                }

                if (!TextUtils.isEmpty(doctor.getScore())) {
                    holder.gradedView.setText(doctor.getScore());
                    holder.gradedView.setVisibility(View.VISIBLE);
                } else {
                    holder.gradedView.setVisibility(View.GONE);
                }

                // Highlighting runs after the plain setText calls because highlightKeyword
                // replaces a view's text with a spanned copy only when it finds a match. With no
                // match, the text set above stays.
                if (!TextUtils.isEmpty(keyword)) {
                    highlightKeyword(holder.nameView, doctor.getName());
                    highlightKeyword(holder.addressView, doctor.getAddr());
                    highlightKeyword(holder.descView, doctor.getSpecialty());
                }
                break;
            case 1:
                DoctorGroup doctorGroup = (DoctorGroup) getItem(position);
                // Passes whatever FragmentManager setFragment last stored, which is null if
                // setFragment was never called.
                starHolder.starView.setDoctors(fragment, doctorGroup.getDoctors());
                break;
        }
        return convertView;
    }

    /**
     * 高亮关键字
     *
     * @param textView 需要高亮的文本控件
     * @param text     完整的文本
     */
    private void highlightKeyword(TextView textView, String text) {
        // The match ignores case by upper-casing both strings, and only the first match is
        // colored. For text "ABCabc" and keyword "bc", start is 1 and end is 3. A null text is
        // left as it is.
        int start = text == null ? -1 : text.toUpperCase().indexOf(keyword.toUpperCase());
        // With no match, or with null text, the view keeps the text it already has.
        if (start < 0) {
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // The red span covers exactly keyword.length() characters from the first match, and the
        // end index is exclusive.
        int end = start + keyword.length();
        spannableString.setSpan(foregroundColorSpan, start, end, 0);
        textView.setText(spannableString);
    }

    /**
     * Only stores the keyword. Rows already on screen change only when they are bound again, for
     * example after notifyDataSetChanged.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Holds the child views of a plain doctor row, looked up once when the row is inflated.
     */
    class DoctorItemViewHolder {
        TextView nameView;
        TextView platformTitleView;
        TextView titleView;
        TextView descView;
        ImageView avatarView;
        TextView gradedView;
        TextView addressView;

        public DoctorItemViewHolder(View item) {
            nameView = (TextView) item.findViewById(R.id.text_name);
            platformTitleView = (TextView) item.findViewById(R.id.text_platform_title);
            titleView = (TextView) item.findViewById(R.id.text_title);
            descView = (TextView) item.findViewById(R.id.text_desc);
            avatarView = (ImageView) item.findViewById(R.id.img_avatar);
            gradedView = (TextView) item.findViewById(R.id.text_graded);
            addressView = (TextView) item.findViewById(R.id.text_address);
        }
    }

    class StarDoctorViewHolder {
        StarDoctorView starView;

        public StarDoctorViewHolder(View item) {
            starView = (StarDoctorView) item.findViewById(R.id.star_doctor_view);
        }
    }


    /**
     * Stores the FragmentManager that each star row receives through setDoctors when it is bound.
     */
    public void setFragment(FragmentManager fragment) {
        this.fragment = fragment;
    }


    /**
     * Acts only on the last inflated star view, and does nothing before any star row exists.
     */
    public void startAnimation() {
        if (starDoctorView != null) {
            starDoctorView.startAutoScroll();
        }
    }

    public void stopAnimation() {
        if (starDoctorView != null) {
            starDoctorView.stopAutoScroll();
        }
    }
}
