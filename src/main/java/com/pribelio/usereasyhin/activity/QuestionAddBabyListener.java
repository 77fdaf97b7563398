/*
 * Dialog button action that opens AddBabyActivity from QuestionActivity, passing the fixed value
 * 4098 through unchanged.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.dialog.BaseDialog;

class QuestionAddBabyListener implements BaseDialog.ButtonAction {
    final QuestionActivity activity;

    QuestionAddBabyListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        AddBabyActivity.launch(this.activity, 4098);
    }
}
