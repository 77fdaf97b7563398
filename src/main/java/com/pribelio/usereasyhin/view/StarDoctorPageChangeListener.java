/*
 * Keeps indicator dots in step with the pager. On selection the previous dot turns dark gray, the
 * new one gets the selected image, and the index is saved on the view for the next call.
 */
package com.pribelio.usereasyhin.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bbmm.share.R;

class StarDoctorPageChangeListener implements ViewPager.OnPageChangeListener {

    final StarDoctorView view;

    StarDoctorPageChangeListener(StarDoctorView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Every child of pointLayout must be an ImageView, one per page.
     */
    @Override
    public void onPageSelected(int position) {
        ((ImageView) view.pointLayout.getChildAt(view.currentIndex)).setImageResource(R.drawable.user_bg_dark_gray);
        ((ImageView) view.pointLayout.getChildAt(position)).setImageResource(R.drawable.user_bg);
        view.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
