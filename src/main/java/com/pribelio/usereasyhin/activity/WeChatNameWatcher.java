package com.pribelio.usereasyhin.activity;

import android.text.Editable;

import com.pribelio.usereasyhin.ui.voice.SimpleTextWatcher;

/**
 * Recomputes the withdrawal submit state after every edit of the name.
 */
class WeChatNameWatcher extends SimpleTextWatcher {
    final CashOutNextActivity activity;

    WeChatNameWatcher(CashOutNextActivity cashOutNextActivity) {
        super();
        activity = cashOutNextActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.refreshSubmitState();
    }
}
