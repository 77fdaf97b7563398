/*
 * Closes the big-image activity on any click of the view it is set on.
 */
package com.pribelio.usereasyhin.hx.activity;

import android.view.View;

class ShowBigImageCloseListener implements View.OnClickListener {
    final ShowBigImageActivity activity;

    ShowBigImageCloseListener(ShowBigImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
