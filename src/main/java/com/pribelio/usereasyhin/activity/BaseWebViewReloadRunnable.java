/*
 * Wraps BaseWebViewActivity.reloadPage in a Runnable so a reload can be posted or scheduled;
 * instances come only from the static factory, because the constructor is private.
 */
package com.pribelio.usereasyhin.activity;

final class BaseWebViewReloadRunnable implements Runnable {
    private final BaseWebViewActivity activity;

    private BaseWebViewReloadRunnable(BaseWebViewActivity baseWebViewActivity) {
        activity = baseWebViewActivity;
    }

    public static Runnable createReloadRunnable(BaseWebViewActivity baseWebViewActivity) {
        return new BaseWebViewReloadRunnable(baseWebViewActivity);
    }

    @Override
    public void run() {
        activity.reloadPage();
    }
}
