/*
 * Sends each click to StarDoctorLayout.onItemClick; the layout registers one of these on itself
 * when it builds its views.
 */
package com.pribelio.usereasyhin.view;

import android.view.View;

/**
 * 星级医生点击事件监听
 */
final class StarDoctorClickListener implements View.OnClickListener{

    private final StarDoctorLayout layout;

    private StarDoctorClickListener(StarDoctorLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(StarDoctorLayout layout){
        return new StarDoctorClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        this.layout.onItemClick(v);
    }
}
