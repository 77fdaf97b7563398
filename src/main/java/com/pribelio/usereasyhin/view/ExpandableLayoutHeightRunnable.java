/*
 * Stores the space below the text view as layout height minus text height; both heights read 0
 * until laid out.
 */
package com.pribelio.usereasyhin.view;

class ExpandableLayoutHeightRunnable implements Runnable {

    final ExpandableTextViewLayout layout;

    ExpandableLayoutHeightRunnable(ExpandableTextViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.textBottomMargin = layout.getHeight() - layout.textView.getHeight();
    }
}
