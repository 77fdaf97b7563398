/*
 * Shows a short toast with the given text when run; SharePopup posts it through
 * ThreadUtils.runOnUiHandler.
 */
package com.pribelio.usereasyhin.popup;

final class ToastRunnable implements Runnable {
    private final String text;

    private ToastRunnable(String text) {
        this.text = text;
    }

    public static Runnable create(String text) {
        return new ToastRunnable(text);
    }

    @Override
    public void run() {
        SharePopup.showToast(text);
    }
}
