/*
 * Bridges PagerTabScript tab changes to EncyclopediaFragment. Instances are built only through
 * create(), and each one keeps the fragment it was created for.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.view.PagerTabScript;

/**
 * Passes the old and new tab index to EncyclopediaFragment.updateTabIcons.
 */
final class EncyclopediaTabListener implements PagerTabScript.TabChangeListener {

    private final EncyclopediaFragment fragment;

    private EncyclopediaTabListener(EncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    public static PagerTabScript.TabChangeListener create(EncyclopediaFragment fragment) {
        return new EncyclopediaTabListener(fragment);
    }

    @Override
    public void onTabSelected(int oldIndex, int newIndex) {
        fragment.updateTabIcons(oldIndex, newIndex);
    }
}
