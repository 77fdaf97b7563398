/*
 * Turns pager scroll progress into a pixel offset for PeriodPagerScript's tab indicator, using the
 * script's tabWidth.
 */
package com.pribelio.usereasyhin.view;

import android.support.v4.view.ViewPager;

class PeriodPageListener extends ViewPager.SimpleOnPageChangeListener {

    final PeriodPagerScript script;

    PeriodPageListener(PeriodPagerScript script) {
        this.script = script;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The cast truncates the product: position 2, offset 0.5 and tabWidth 120 call
        // scrollIndicator(2, 60).
        this.script.scrollIndicator(position, (int) (positionOffset * script.tabWidth));
    }
}
