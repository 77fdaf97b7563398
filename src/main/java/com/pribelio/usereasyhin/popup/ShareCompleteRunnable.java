/*
 * Carries a share success to OnShareActionListener.onShareSuccess. SharePopup.onComplete posts it
 * through ThreadUtils.runOnUiHandler instead of calling the listener directly.
 */
package com.pribelio.usereasyhin.popup;

final class ShareCompleteRunnable implements Runnable {
    private final SharePopup.OnShareActionListener listener;

    private ShareCompleteRunnable(SharePopup.OnShareActionListener listener) {
        this.listener = listener;
    }

    public static Runnable create(SharePopup.OnShareActionListener listener) {
        return new ShareCompleteRunnable(listener);
    }

    @Override
    public void run() {
        listener.onShareSuccess();
    }
}
