/*
 * Horizontal progress bar with a time label that counts down from a set duration. setMax and
 * setProgress need to be called before start. start draws the current value and passes this view
 * to a CountdownProgressTimer with the chosen interval and warning time, and stop cancels it.
 * updateProgress sizes the bar as progress over max and places the label from the bar width.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.bbmm.share.R;

import java.util.Calendar;
import java.util.TimeZone;

public class CountdownProgressView extends FrameLayout {

    View progressView;
    private CheckedTextView countdownText;

    private long max;
    private long progress;
    /**
     * Default tick interval of 60000 ms, one minute.
     */
    private long interval = 60 * 1000;
    private long warningTime;

    private CountDownTimer timer;
    OnTickListener tickListener;

    boolean running;

    public CountdownProgressView(Context context) {
        super(context);
        initView();
    }

    public CountdownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountdownProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_countdown_progress, this);
        progressView = findViewById(R.id.view_progress);
        countdownText = (CheckedTextView) findViewById(R.id.text_countdown);
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setWarningTime(long warningTime) {
        this.warningTime = warningTime;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }


    public void start() {
        // A second start cancels the running timer first.
        if (isRunning()) stop();
        // Zero or negative progress is clamped to 0 and drawn with no timer, and running stays
        // false.
        if (this.progress <= 0) {
            this.progress = 0;
            updateProgress(0);
        } else {
            running = true;
            updateProgress(this.progress);
            timer = new CountdownProgressTimer(this, this.progress, interval, warningTime).restart();
        }
    }

    final void updateProgress(long progress) {
        this.progress = progress;
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        // Width is parent width × progress / max, so 600 px with max 60000 and progress 30000
        // gives 300 px.
        params.width = (int) (getPercentWidth() * this.progress);
        progressView.setLayoutParams(params);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(this.progress);
        // Only the minute and second fields of the UTC time are read, so whole hours drop out:
        // 125000 ms and 3725000 ms both show 2分5秒.
        String displayTime = calendar.get(Calendar.MINUTE) + "分" + calendar.get(Calendar.SECOND) + "秒";
        countdownText.setText(displayTime);
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) countdownText.getLayoutParams();
        // If the bar is wider than half the label, the margin is view width minus bar width minus
        // half the label, floored at 0, for example 800 - 300 - 50 = 450; otherwise the label sits
        // at the right edge.
        if (params.width > countdownText.getWidth()/2) {
            lp.leftMargin = Math.max(0, getWidth()- params.width - countdownText.getWidth()/2);
        } else {
            lp.leftMargin = getWidth() - countdownText.getWidth();
        }
        countdownText.setLayoutParams(lp);
    }

    private double getPercentWidth() {

        return ((ViewGroup) progressView.getParent()).getWidth() * 1.0 / max;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        // isRunning reads this flag, not the timer's own state.
        running = false;
    }

    public void setOnTickListener(OnTickListener listener) {
        this.tickListener = listener;
    }

    public boolean isRunning() {
        return this.running;
    }

    public interface OnTickListener {
        void onTick(long millis);
    }
}
