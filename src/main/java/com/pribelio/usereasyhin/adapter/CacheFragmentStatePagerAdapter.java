/*
 * Keeps a map from position to fragment for the pages that currently exist, so subclasses can
 * fetch a live page through getFragment. Pages enter the map in getItem and leave it in
 * destroyItem. saveState writes the map beside the parent's state, and restoreState reads it back
 * through the FragmentManager. Subclasses only supply createFragment.
 */
package com.pribelio.usereasyhin.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private SparseArray<Fragment> fragments = new SparseArray<>();
    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public Parcelable saveState() {
        // The saved bundle holds the parent state under "superState", the page count under
        // "pages", each position under "pageIndex:i" and each fragment under "page:position". With
        // pages at positions 2 and 5 that gives pageIndex:0=2, pageIndex:1=5, page:2 and page:5.
        Parcelable state = super.saveState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", state);
        bundle.putInt("pages", fragments.size());
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                int index = fragments.keyAt(i);
                bundle.putInt(getPageIndexKey(i), index);
                Fragment fragment = fragments.get(index);
                fragmentManager.putFragment(bundle, getPageKey(index), fragment);
            }
        }
        return bundle;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // The state must be the Bundle built by saveState; a null state skips restoring both the
        // map and the parent state.
        Bundle bundle = (Bundle) state;
        if (bundle != null) {
            int count = bundle.getInt("pages");
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    int index = bundle.getInt(getPageIndexKey(i));
                    Fragment fragment = fragmentManager.getFragment(bundle, getPageKey(index));
                    fragments.put(index, fragment);
                }
            }
            state = bundle.getParcelable("superState");
            super.restoreState(state, loader);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = createFragment(position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int index = fragments.indexOfKey(position);
        if (index >= 0) fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    protected abstract Fragment createFragment(int position);

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    protected String getPageIndexKey(int index) {
        return "pageIndex:" + index;
    }
    protected String getPageKey(int index) {
        return "page:" + index;
    }

}
