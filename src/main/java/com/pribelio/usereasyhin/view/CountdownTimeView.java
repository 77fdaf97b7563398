/*
 * Progress bar without a label, driven by a countdown. start cancels any earlier timer, then
 * either draws an empty bar or draws the current progress and starts a CountdownTextTimer with a
 * 1000 ms step and a 30000 ms fourth argument. stopAndGetProgress cancels the timer and returns
 * the last value, which can be fed back through setProgress.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bbmm.share.R;

public class CountdownTimeView extends FrameLayout {
    View progressView;

    private long max;
    private long progress;

    private CountDownTimer timer;
    OnTickListener tickListener;

    public CountdownTimeView(Context context) {
        super(context);
        initView();
    }

    public CountdownTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountdownTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_countdown_time, this);
        progressView = findViewById(R.id.view_progress);
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }


    public void start() {
        stopAndGetProgress();
        // Zero or negative progress is clamped to 0 and no timer starts.
        if (this.progress <= 0) {
            this.progress = 0;
            updateProgress(0);
        } else {
            startTimer();
        }

    }

    private void startTimer() {
        updateProgress(this.progress);
        timer = new CountdownTextTimer(this, this.progress, 1000, 30 * 1000).restart();
    }

    final void updateProgress(long progress) {
        this.progress = progress;
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        // Width is this view's width × progress / max, so 400 px with max 120000 and progress
        // 60000 gives 200 px; max needs to be set before start.
        params.width = (int) (getPercentWidth() * this.progress);
        progressView.setLayoutParams(params);
    }

    private double getPercentWidth() {
        return getWidth() * 1.0 / max;
    }

    public long stopAndGetProgress() {
        if (timer != null) {
            timer.cancel();
        }
        // Returns the value last written by updateProgress or setProgress.
        return this.progress;
    }

    public void setCountDownTimerListener(OnTickListener listener) {
        this.tickListener = listener;
    }

    public interface OnTickListener {
        void onTick(long millis);
    }
}
