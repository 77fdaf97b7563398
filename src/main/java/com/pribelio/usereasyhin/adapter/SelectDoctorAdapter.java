/*
 * Binds Doctor items into rows of the select-doctor layout. getView reuses a recycled row with its
 * tagged holder, or inflates a new row. It then fills in name, title, platform title, specialty,
 * address, avatar and score, and hides each optional view whose value is missing. The viewMode
 * given to the constructor stays fixed for the adapter's life, and mode 2 hides the platform title
 * on every row.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.utils.ImageLoaderOptionUtils;
import com.pribelio.common.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 选择医生列表适配器
 */
public class SelectDoctorAdapter extends BaseListAdapter<Doctor> {

    /**
     * Read on every bind. The value 2 hides the platform title, and any other value shows it
     * whenever the doctor has one.
     */
    private int viewMode;

    /**
     * 该方法,将自动处理以下逻辑
     * <ul>
     * <li>医生平台标题头为空</li>
     * <li>头像为空</li>
     * </ul>
     *
     * @param context        Context
     * @param selectedDoctor 待显示的医生列表
     * @param viewMode       显示模式，为 2 时隐藏平台职称
     */
    public SelectDoctorAdapter(Context context, List<Doctor> selectedDoctor, int viewMode) {
        super(context, selectedDoctor);
        this.viewMode = viewMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectDoctorViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_doctor, null);
            holder = new SelectDoctorViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectDoctorViewHolder) convertView.getTag();
        }

        Doctor doctor = getItem(position);

        holder.nameView.setText(doctor.getName());

        // 职称
        String specialty = doctor.getTitle();
        // Null, empty or whitespace-only titles hide the view. The VISIBLE in the else branch is
        // needed because a recycled row may still carry GONE from an earlier doctor.
        if (TextUtils.isEmpty(specialty) || specialty.trim().length() <= 0) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(doctor.getTitle());
            holder.titleView.setVisibility(View.VISIBLE);
        }

        // 平台职称
        if (viewMode == 2) {
            // In mode 2 the platform title is hidden whatever the doctor holds.
            holder.platformTitleView.setVisibility(View.GONE);
        } else {
            String platformTitle = doctor.getPlatformTitle();
            // Treats whitespace-only text as missing, the same way as the title above.
            if (TextUtils.isEmpty(platformTitle) || platformTitle.trim().length() <= 0) {
                holder.platformTitleView.setVisibility(View.GONE);
            } else {
                holder.platformTitleView.setText(platformTitle);
                holder.platformTitleView.setVisibility(View.VISIBLE);
            }
        }

        //　描述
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

        // The score is shown as its raw string, and a null or empty score hides the view.
        if (!TextUtils.isEmpty(doctor.getScore())) {
            holder.gradedView.setText(doctor.getScore());
            holder.gradedView.setVisibility(View.VISIBLE);
        } else {
            holder.gradedView.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * A static nested holder, so it keeps no reference to the adapter.
     */
    private static class SelectDoctorViewHolder {
        TextView nameView;
        TextView platformTitleView;
        TextView titleView;
        TextView descView;
        ImageView avatarView;
        TextView gradedView;
        TextView addressView;

        public SelectDoctorViewHolder(View item) {
            nameView = (TextView) item.findViewById(R.id.text_name);
            platformTitleView = (TextView) item.findViewById(R.id.text_platform_title);
            titleView = (TextView) item.findViewById(R.id.text_title);
            descView = (TextView) item.findViewById(R.id.text_desc);
            avatarView = (ImageView) item.findViewById(R.id.img_avatar);
            gradedView = (TextView) item.findViewById(R.id.text_graded);
            addressView = (TextView) item.findViewById(R.id.text_address);
        }
    }

}
