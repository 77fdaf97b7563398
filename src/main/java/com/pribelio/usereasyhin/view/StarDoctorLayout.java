/*
 * A card that shows one Doctor: name, optional titles, address, avatar, score split into value and
 * unit, and the recommendation text. setData fills the views, and a click on the card opens that
 * doctor's profile and records a tracking event. The views are looked up once in initViews, and
 * the clicked doctor is the one last passed to setData.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.utils.ImageLoaderOptionUtils;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.activity.DoctorProfileActivity;
import com.pribelio.usereasyhin.utils.EventTracker;

/**
 * 医生星级
 */
public class StarDoctorLayout extends LinearLayout {
    private TextView nameText;
    private TextView platformTitleText;
    private TextView titleText;
    private TextView addressText;
    private TextView recommendText;
    private TextView scoreUnit;
    private TextView scoreValueText;
    private ImageView imgAvatar;

    /**
     * Stays null until setData gets a non-null doctor; clicks do nothing before then.
     */
    private Doctor doctor;

    public StarDoctorLayout(Context context) {
        this(context, null);
    }

    public StarDoctorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarDoctorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_star_doctor, this);
        imgAvatar = (ImageView) findViewById(R.id.img_avatar);
        scoreValueText = (TextView) findViewById(R.id.score_value_text);
        nameText = (TextView) findViewById(R.id.text_name);
        platformTitleText = (TextView) findViewById(R.id.text_platform_title);
        titleText = (TextView) findViewById(R.id.text_title);
        addressText = (TextView) findViewById(R.id.text_address);
        recommendText = (TextView) findViewById(R.id.text_recommend);
        scoreUnit = (TextView) findViewById(R.id.score_unit);
        setOnClickListener(StarDoctorClickListener.create(this));
    }

    final void onItemClick(View v){
        // Acts only when UiUtils.isFastClick() returns false and a doctor is set. The tracking
        // label joins the simple class name, uin, an underscore and the name, e.g.
        // StarDoctorLayout12_Name.
        if(!UiUtils.isFastClick() && doctor!=null) {
            DoctorProfileActivity.start(getContext(), doctor.getUin());
            EventTracker.getInstance().trackClick(getClass().getSimpleName()+doctor.getUin()+"_"+doctor.getName(), v.getId());
        }
    }

    public void setData(Doctor doctor){
        // A null doctor leaves the card and the stored doctor unchanged.
        if(doctor != null) {
            this.doctor = doctor;
            nameText.setText(doctor.getName());
            String title = doctor.getTitle();
            // A title made only of whitespace is treated as missing, and its view is removed from
            // layout.
            if (!TextUtils.isEmpty(title) && title.trim().length() > 0) {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }

            String platformTitle = doctor.getPlatformTitle();
            if (!TextUtils.isEmpty(platformTitle) && platformTitle.trim().length() > 0) {
                platformTitleText.setText(platformTitle);
                platformTitleText.setVisibility(View.VISIBLE);
            } else {
                platformTitleText.setVisibility(View.GONE);
            }
            addressText.setText(doctor.getAddr());
            if (!TextUtils.isEmpty(doctor.getHeadImg())) {
                // Both branches use the circle option with the default doctor drawable, so the
                // avatar looks the same whether the image comes from a URL or the default.
                ImageLoaderUtils.loaderImage(doctor.getHeadImg(), imgAvatar, ImageLoaderOptionUtils.buildCircleOption(R.drawable.ic_default_doctor_big), null);
            } else {
                // Without a head image, the default doctor drawable URI is loaded with the same circle option
                // and placeholder.
                ImageLoaderUtils.loaderImage("drawable://" + R.drawable.ic_default_doctor_big, imgAvatar, ImageLoaderOptionUtils.buildCircleOption(R.drawable.ic_default_doctor_big), null);
            }

                String score = doctor.getScore();
                if(!TextUtils.isEmpty(score)) {
                    // The last character becomes the unit and the rest becomes the value: "95%"
                    // shows "95" and "%". A one-character score gives an empty value.
                    scoreValueText.setText(score.substring(0, score.length() - 1));
                    scoreUnit.setText(score.substring(score.length() - 1, score.length()));
                    scoreValueText.setVisibility(VISIBLE);
                    scoreUnit.setVisibility(VISIBLE);
                }else{
                    scoreValueText.setVisibility(GONE);
                    scoreUnit.setVisibility(GONE);
                }
            // The text is always prefixed with a fixed label, so a null cause appears after it as
            // the text "null".
            recommendText.setText("推荐理由："+doctor.getRecommendCause());
        }
    }
}
