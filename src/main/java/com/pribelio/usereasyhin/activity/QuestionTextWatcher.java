/*
 * Updates the question form after every edit: shows a character counter while the description has
 * text and tints the submit view by how long the text is.
 */
package com.pribelio.usereasyhin.activity;

import android.text.Editable;
import android.view.View;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.ui.voice.SimpleTextWatcher;

class QuestionTextWatcher extends SimpleTextWatcher {
    final QuestionActivity activity;

    QuestionTextWatcher(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(this.activity.descriptionEdit.getText().length() > 0) {
            this.activity.wordNumView.setVisibility(View.VISIBLE);
            // Ten characters is the threshold: with 9 characters the submit view stays dark gray,
            // with 10 it turns red.
            if(this.activity.descriptionEdit.getText().length() >= 10){
                this.activity.submitView.setBackgroundColor(this.activity.getResources().getColor(R.color.eh_red));
            } else {
                this.activity.submitView.setBackgroundColor(this.activity.getResources().getColor(R.color.dark_gray));
            }
        } else {
            // An empty description hides the counter and resets the submit view to dark gray.
            this.activity.submitView.setBackgroundColor(this.activity.getResources().getColor(R.color.dark_gray));
            this.activity.wordNumView.setVisibility(View.INVISIBLE);
        }
        // The counter text is refreshed even while hidden, so with 37 characters it reads 37/500字.
        this.activity.wordNumView.setText(activity.descriptionEdit.getText().length()+"/500字");
    }
}
