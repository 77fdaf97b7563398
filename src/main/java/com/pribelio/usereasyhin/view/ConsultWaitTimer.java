/*
 * Drives a ConsultView's progress ring during state 2 without touching any label. The trigger
 * callback turns the ring red.
 */
package com.pribelio.usereasyhin.view;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.utils.RestartableCountDownTimer;

class ConsultWaitTimer extends RestartableCountDownTimer {

    final ConsultView view;

    ConsultWaitTimer(ConsultView view, long millisInFuture, long interval, long triggerTime) {
        super(millisInFuture, interval, triggerTime);
        this.view = view;
    }

    @Override
    public void onCountdown(long millisUntilFinished) {
        // Stops itself if the view changed state or holds a different timer. Otherwise it stores
        // the remaining time and the fraction of maxTime; 15000 of 60000 gives 0.25.
        if(view.state != 2 || view.countdownTimer != this) {
            this.stop();
        } else {
            view.progressTime = millisUntilFinished;
            view.backgroundDrawable.setProgress(((float) millisUntilFinished) / ((float) view.maxTime));
        }
    }

    @Override
    public void onTriggered() {
        view.backgroundDrawable.setProgressColor(android.support.v4.content.ContextCompat.getColor(view.getContext(), R.color.eh_red));
    }

}
