/*
 * Rewrites a text view on each countdown tick by passing the tick's progress to
 * EmergencyPayWindow.updateCountdownText.
 */
package com.pribelio.usereasyhin.popup;

import android.widget.TextView;

import com.pribelio.usereasyhin.view.CountdownTimeView;

final class CountdownTextListener implements CountdownTimeView.OnTickListener {

    private final TextView textView;

    private CountdownTextListener(TextView textView) {
        this.textView = textView;
    }

    public static CountdownTimeView.OnTickListener create(TextView textView) {
        return new CountdownTextListener(textView);
    }

    @Override
    public void onTick(long progress) {
        EmergencyPayWindow.updateCountdownText(textView, progress);
    }
}
