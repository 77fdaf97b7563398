/*
 * Click listener that only dismisses the ExitDialog passed to it; ExitDialog attaches it to its
 * cancel view.
 */
package com.pribelio.common.view.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ExitDialog dialog;

    DismissClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
