/*
 * Logs a tracking event whenever a ViewPager page is selected, using the held activity's simple
 * class name as the category.
 */
package com.pribelio.usereasyhin.activity;

import android.support.v4.view.ViewPager;

import com.pribelio.usereasyhin.utils.EventTracker;

class MyDoctorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MyDoctorActivity activity;

    MyDoctorPageChangeListener(MyDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 gets the first label; every other position, not just 1, gets the second.
        String page = (position == 0 ? "最近咨询" : "我关注的");
        EventTracker.getInstance().trackEvent(this.activity.getClass().getSimpleName(), page);
    }
}
