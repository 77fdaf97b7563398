/*
 * Countdown timer that can be restarted, that passes every tick on to onCountdown, and that fires
 * a one-time trigger once the remaining time reaches a threshold.
 */
package com.pribelio.usereasyhin.utils;

import android.os.CountDownTimer;

/**
 * 可重启的倒计时定时器类
 */
public abstract class RestartableCountDownTimer extends CountDownTimer {

    /**
     * True after construction, stop and finish, and false after restart; isFinished returns this
     * flag.
     */
    private boolean running;
    private long triggerMillis;

    public RestartableCountDownTimer(long millisInFuture, long countDownInterval, long trigger) {
        super(millisInFuture, countDownInterval);
        running = true;
        triggerMillis = trigger;
    }

    /**
     * 重新开启定时器
     */
    public RestartableCountDownTimer restart() {
        running = false;
        // onRestart runs before start, so subclasses can reset their state before the ticks
        // resume.
        onRestart();
        start();
        return this;
    }

    /**
     * 停止定时器
     */
    public void stop() {
        running = true;
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Fires only once, because triggerMillis is cleared here and restart does not reset it.
        // Example: with a trigger of 10000 and 1000 ms ticks, it fires on the first tick at 10000
        // ms or less, before onCountdown.
        if (triggerMillis > 0 && triggerMillis >= millisUntilFinished) {
            triggerMillis = 0;
            onTriggered();
        }
        onCountdown(millisUntilFinished);
    }

    public void onRestart() {

    }

    @Override
    public void onFinish() {
        running = true;
    }

    public void onTriggered() {

    }

    public boolean isFinished() {
        return  running;
    }

    public abstract void onCountdown(long millisUntilFinished);
}
