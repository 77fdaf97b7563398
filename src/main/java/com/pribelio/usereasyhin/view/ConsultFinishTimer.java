/*
 * Runs the final countdown of a ConsultView. Each tick writes the remaining time, a whole-seconds
 * button label and a progress fraction into the view. The trigger callback turns the progress ring
 * red.
 */
package com.pribelio.usereasyhin.view;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.utils.RestartableCountDownTimer;

class ConsultFinishTimer extends RestartableCountDownTimer {

    final ConsultView view;

    ConsultFinishTimer(ConsultView view, long millisInFuture, long interval, long triggerTime) {
        super(millisInFuture, interval, triggerTime);
        this.view = view;
    }

    @Override
    public void onCountdown(long millisUntilFinished) {
        // The timer stops itself once the view leaves state 4 or holds another timer, so a
        // replaced timer cannot overwrite the display.
        if(view.state == 4 && view.countdownTimer == this) {
            view.progressTime = millisUntilFinished;
            // Integer division truncates, so 59999 ms shows 59.
            view.consultButton.setText(view.buildCountdownText(millisUntilFinished / 1000 + ""));
            view.backgroundDrawable.setProgress(((float) millisUntilFinished) / ((float) view.maxTime));
        } else {
            this.stop();
        }
    }

    @Override
    public void onTriggered() {
        view.backgroundDrawable.setProgressColor(android.support.v4.content.ContextCompat.getColor(view.getContext(), R.color.eh_red));
    }

}
