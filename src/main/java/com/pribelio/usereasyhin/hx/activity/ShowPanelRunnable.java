/*
 * When run, makes the activity's bottom fragment host visible (0 is View.VISIBLE).
 */
package com.pribelio.usereasyhin.hx.activity;

class ShowPanelRunnable implements Runnable {
    final HXFeedbackActivity activity;

    ShowPanelRunnable(HXFeedbackActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.bottomFragmentHost.setVisibility(0);
    }
}
