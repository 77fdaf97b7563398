/*
 * Updates a CountdownTimeView on each tick, then notifies its optional tick listener. It switches
 * to the warning background at the trigger.
 */
package com.pribelio.usereasyhin.view;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.utils.RestartableCountDownTimer;

class CountdownTextTimer extends RestartableCountDownTimer {

    final CountdownTimeView view;

    CountdownTextTimer(CountdownTimeView view, long countdownTime, long countdownInterval, long triggerTime) {
        super(countdownTime, countdownInterval, triggerTime);
        this.view = view;
    }

    @Override
    public void onCountdown(long millisUntilFinished) {
        view.updateProgress(millisUntilFinished);
        if(view.tickListener != null) {
            view.tickListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onTriggered() {
        view.progressView.setBackgroundResource(R.drawable.shape_pay_countdown_warning);
    }

    @Override
    public void onFinish() {
        // Forces zero, because the last tick's value can still be above zero when the timer
        // finishes.
        view.updateProgress(0L);
    }
}
