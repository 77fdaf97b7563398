/*
 * Finishes SharePopup's animated dismiss. It is posted on the cover view for the hide animation's
 * duration and then closes the window for real.
 */
package com.pribelio.usereasyhin.popup;

final class DismissRunnable implements Runnable {
    private final SharePopup popup;

    private DismissRunnable(SharePopup popup) {
        this.popup = popup;
    }

    public static Runnable create(SharePopup popup) {
        return new DismissRunnable(popup);
    }

    @Override
    public void run() {
        popup.dismissQuietly();
    }
}
