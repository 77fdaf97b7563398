/*
 * Routes clicks to the captured WelcomePagerFragment's onConfirmClick, passing along the view that
 * was clicked.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

final class WelcomeFragmentClickListener implements View.OnClickListener {
    private final WelcomePagerActivity.WelcomePagerFragment fragment;

    private WelcomeFragmentClickListener(WelcomePagerActivity.WelcomePagerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new listener tied to one fragment.
     */
    public static View.OnClickListener create(WelcomePagerActivity.WelcomePagerFragment fragment) {
        return new WelcomeFragmentClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onConfirmClick(v);
    }
}
