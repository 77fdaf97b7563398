/*
 * Updates the activity's grounds counter as the appeal text changes. It hides the counter when the
 * text is empty and otherwise shows the current length over 300, so 42 characters reads "42/300字".
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

import com.pribelio.usereasyhin.ui.voice.SimpleTextWatcher;

class AppealWordCountWatcher extends SimpleTextWatcher {
    final AppealSubmitActivity activity;

    AppealWordCountWatcher(AppealSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            activity.groundsCountText.setVisibility(View.GONE);
        } else {
            activity.groundsCountText.setVisibility(View.VISIBLE);
            activity.groundsCountText.setText(s.length() + "/300字");
        }
    }
}
