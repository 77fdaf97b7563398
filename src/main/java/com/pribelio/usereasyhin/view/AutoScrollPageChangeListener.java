package com.pribelio.usereasyhin.view;

import android.support.v4.view.ViewPager;

class AutoScrollPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final AutoScrollViewPager pager;

    AutoScrollPageChangeListener(AutoScrollViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void onPageSelected(int position) {
        // Restarts the auto-scroll delay on every selection while auto-scroll runs, so a manual
        // swipe gets a full interval.
        if (pager.handler.hasMessages(1)) {
            pager.handler.removeMessages(1);
            pager.handler.sendEmptyMessageDelayed(1, pager.handler.interval);
        }
    }

}
