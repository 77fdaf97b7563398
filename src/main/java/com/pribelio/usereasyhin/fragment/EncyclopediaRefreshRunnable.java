/*
 * Runnable that calls EncyclopediaFragment.selectFirstTab when it runs, so the tab selection can
 * be deferred, for example posted to a handler or view.
 */
package com.pribelio.usereasyhin.fragment;

final class EncyclopediaRefreshRunnable implements Runnable {

    private final EncyclopediaFragment fragment;

    private EncyclopediaRefreshRunnable(EncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private; this factory returns it typed as a plain Runnable.
     */
    public static Runnable create(EncyclopediaFragment fragment) {
        return new EncyclopediaRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.selectFirstTab();
    }
}
