/*
 * Relays every scroll change seen by a ViewTreeObserver to HomeFragment's updateTitleOnScroll, so
 * the title can follow the scroll position on each change.
 */
package com.pribelio.usereasyhin.fragment;

import android.view.ViewTreeObserver;

final class HomeScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final HomeFragment fragment;

    private HomeScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static ViewTreeObserver.OnScrollChangedListener create(HomeFragment fragment) {
        return new HomeScrollListener(fragment);
    }

    @Override
    public void onScrollChanged() {
        this.fragment.updateTitleOnScroll();
    }
}
