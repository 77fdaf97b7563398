/*
 * Supplies a pager with five fixed pages, each a GridFragment created from its page index and
 * given the same item-click listener, so clicks on any page reach one shared handler.
 */
package com.pribelio.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.AdapterView;

import com.pribelio.common.fragment.GridFragment;

/**
 * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment
 * corresponding to one of the sections/tabs/pages.
 */
public class EmotionFragmentAdapter extends FragmentPagerAdapter {

    private AdapterView.OnItemClickListener itemClickListener;

    public EmotionFragmentAdapter(FragmentManager fm, AdapterView.OnItemClickListener itemClickListener) {
        super(fm);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Fragment getItem(int position) {
        // The page index goes to GridFragment.newInstance, and the cast below relies on that
        // factory returning a GridFragment.
        Fragment fragment = GridFragment.newInstance(position);
        ((GridFragment)fragment).setItemClickListener(itemClickListener);
        return fragment;
    }

    @Override
    public int getCount() {
        // Show 5 total pages.
        return 5;
    }

}
