/*
 * Supplies the three welcome pages to a ViewPager, creating each page fragment from a 1-based page
 * number.
 */
package com.pribelio.usereasyhin.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class WelcomePagerAdapter extends FragmentPagerAdapter {
    final WelcomePagerActivity activity;

    WelcomePagerAdapter(WelcomePagerActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Pager positions 0, 1 and 2 become page numbers 1, 2 and 3.
        return WelcomePagerActivity.WelcomePagerFragment.newInstance(position + 1);
    }
}
