/*
 * Feeds a CountdownProgressView. Each tick notifies the optional tick listener, then updates the
 * bar. The trigger swaps in the warning background, a restart restores the normal one, and
 * finishing clears the view's running flag.
 */
package com.pribelio.usereasyhin.view;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.utils.RestartableCountDownTimer;

class CountdownProgressTimer extends RestartableCountDownTimer {

    final CountdownProgressView view;

    CountdownProgressTimer(CountdownProgressView view, long countdownTime, long countdownInterval, long triggerTime) {
        super(countdownTime, countdownInterval, triggerTime);
        this.view = view;
    }

    @Override
    public void onFinish() {
        view.running = false;
    }

    @Override
    public void onRestart() {
        // Needed because an earlier run may have left the warning background in place.
        view.progressView.setBackgroundResource(R.drawable.shape_countdown_progress);
    }

    @Override
    public void onCountdown(long millisUntilFinished) {
        if(view.tickListener != null) {
            view.tickListener.onTick(millisUntilFinished);
        }
        view.updateProgress(millisUntilFinished);
    }

    @Override
    public void onTriggered() {
        view.progressView.setBackgroundResource(R.drawable.shape_countdown_warning_progress);
    }

}
