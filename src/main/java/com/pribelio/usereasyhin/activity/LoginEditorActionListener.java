/*
 * Hands every editor action from a TextView to LoginActivity.onEditorAction and returns its
 * boolean, so the activity alone decides whether the action is consumed and the default handling
 * skipped.
 */
package com.pribelio.usereasyhin.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {

    private final LoginActivity activity;

    private LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(LoginActivity activity) {
        return new LoginEditorActionListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return activity.onEditorAction(textView, i, keyEvent);
    }
}
