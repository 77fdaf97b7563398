/*
 * Consult button whose look is driven by an integer state: 1 the normal background with the badge
 * hidden, 2 an urgent label with a progress ring and a wait timer, 3 an urgent label with a bounce
 * of the button and message badge, and 4 a countdown with a progress ring and a finish timer.
 * setState stores the state and rebuilds the look, first cancelling any running animation. States
 * 2 and 4 share one lazily built progress drawable and replace any unfinished countdown timer.
 * maxTime and progressTime feed the ring and timer and only take effect on the next change into
 * state 2 or 4.
 */
package com.pribelio.usereasyhin.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.DensityUtil;
import com.pribelio.usereasyhin.utils.RestartableCountDownTimer;

public class ConsultView extends RelativeLayout {

    private TextView newMessageText;

    View scaleView;
    Button consultButton;
    CircleProgressDrawable backgroundDrawable;
    Animation scaleAnimation;

    private AnimatorSet animatorSet;
    int state;
    private long waitingTag;
    private long ingTag;

    /**
     * Fourteen keyframes that grow from half size to 1.3 and settle back to 1.0; the same values
     * drive both the button and the badge.
     */
    private float[] scaleFactors = {0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.1F, 1.2F, 1.3F, 1.25F, 1.2F, 1.15F, 1.1F, 1.0F};
    /**
     * In milliseconds. The 900000 default is 900 s, and progressTime starts equal to it, so the
     * ring starts full.
     */
    long maxTime = 900000L;

    long progressTime = maxTime;


    public ConsultView(Context context) {
        super(context);
        initView();
    }

    public ConsultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConsultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_home_consult, this);
        scaleView = findViewById(R.id.view_scale);
        newMessageText = (TextView) findViewById(R.id.img_consult_new_message);
        consultButton = (Button) findViewById(R.id.btn_consult);
        // State 1 is applied at construction, so the button starts in its inquiry look with the
        // badge hidden.
        state = 1;
        updateByState();
    }

    public void setMessageCount(int count) {
        // Two-digit counts get 8 sp instead of 10 sp; for example 12 gives 8 sp and 5 gives 10 sp.
        if (count > 9) {
            newMessageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        } else {
            newMessageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        newMessageText.setText("" + count);
    }

    public void setWaitingTag(long tag) {
        waitingTag = tag;
    }

    public long getWaitingTag() {
        return waitingTag;
    }

    public void setIngTag(long ingTag) {
        this.ingTag = ingTag;
    }

    public long getIngTag() {
        return ingTag;
    }

    public void setState(int state) {
        this.state = state;
        updateByState();
    }

    public int getState() {
        return state;
    }

    RestartableCountDownTimer countdownTimer;

    /**
     * Stops the timer only if it has not finished, then drops it. Changing to state 1 or 3 does
     * not do this on its own.
     */
    public void cancelCountdown() {
        if (countdownTimer != null && !countdownTimer.isFinished()) countdownTimer.stop();
        countdownTimer = null;
    }

    /**
     * Stored only; the ring and timer read the value on the next showCountdown or
     * showUrgentProgress.
     */
    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
    }

    private void updateByState() {
        // Animations are cancelled on every change, so a bounce from state 3 does not keep playing
        // over another look.
        cancelAnimations();
        if (state == 1) {
            showInquiry();
        } else if (state == 2) {
            showUrgentProgress();
        } else if (state == 3) {
            showUrgent();
        } else if (state == 4) {
            showCountdown();
        }

    }

    private void cancelAnimations() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (scaleAnimation != null && scaleAnimation.hasStarted()) {
            scaleView.clearAnimation();
        }
    }

    private void showInquiry() {
        consultButton.setText("问诊");
        consultButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        consultButton.setTextColor(Color.WHITE);
        consultButton.setBackgroundResource(R.drawable.shape_consult_normal);
        // Alpha 0 hides the message badge; in this class only the bounce animation of state 3 sets
        // it back to 1.
        newMessageText.setAlpha(0f);
    }

    private void showUrgent() {
        consultButton.setText("急诊中");
        consultButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        consultButton.setTextColor(Color.WHITE);
        consultButton.setBackgroundResource(R.drawable.shape_consult_new_message);
        newMessageText.setAlpha(0);
        playScaleAnimation();
    }

    private void showCountdown() {
        // Shows maxTime in whole seconds, so 900000 gives "900"; progressTime does not affect the
        // text here.
        consultButton.setText(buildCountdownText("" + (maxTime / 1000)));
        consultButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        consultButton.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.eh_dark_gray));
        newMessageText.setAlpha(0);
        //里面表示进度的圆
        if (backgroundDrawable == null) {
            // Built once and reused by both states 2 and 4; later calls only reset its colours.
            backgroundDrawable = new CircleProgressDrawable.Builder()
                    .setStrokeWidth(DensityUtil.dip2px(3f))
                    .setProgressColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.eh_green))
                    .setFillColor(Color.WHITE)
                    .setFillRatio(1f)
                    .build();
        } else {
            backgroundDrawable.setProgressColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.eh_green));
            backgroundDrawable.setFillColor(Color.WHITE);
        }
        consultButton.setBackgroundDrawable(backgroundDrawable);
        // Ring fill is progressTime over maxTime, so 450000 / 900000 gives 0.5; maxTime must be
        // non-zero.
        backgroundDrawable.setProgress(progressTime * 1f / (maxTime * 1f));
        if (countdownTimer != null && !countdownTimer.isFinished()) countdownTimer.stop();

        // Any unfinished timer is stopped first so only one runs. The new one starts from
        // progressTime with a 1000 ms step and a fourth argument of 20% of maxTime, which is
        // 180000 for the default.
        countdownTimer = new ConsultFinishTimer(this, progressTime, 1000, (long) (maxTime * 0.2)).restart();
    }

    final SpannableString buildCountdownText(String time) {
        SpannableString string = new SpannableString(time + "s\n内接诊");
        int timeCount = time.length();
        // Spans cover the digits plus the following "s". For "900" the text starts "900s" and
        // timeCount is 3, so indices 0 up to 4 exclusive get the red colour and medium size.
        string.setSpan(new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.eh_red)), 0, timeCount + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_medium)), 0, timeCount + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    private void showUrgentProgress() {
        // Same as showCountdown except for the red label and a ConsultWaitTimer in place of
        // ConsultFinishTimer.
        consultButton.setText("急诊中");
        consultButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        consultButton.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.eh_red));
        newMessageText.setAlpha(0);
        //里面表示进度的圆
        if (backgroundDrawable == null) {
            backgroundDrawable = new CircleProgressDrawable.Builder()
                    .setStrokeWidth(DensityUtil.dip2px(3f))
                    .setProgressColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.eh_green))
                    .setFillColor(Color.WHITE)
                    .setFillRatio(1f)
                    .build();
        } else {
            backgroundDrawable.setProgressColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.eh_green));
            backgroundDrawable.setFillColor(Color.WHITE);
        }
        consultButton.setBackgroundDrawable(backgroundDrawable);
        backgroundDrawable.setProgress(progressTime * 1f / (maxTime * 1f));
        if (countdownTimer != null && !countdownTimer.isFinished()) countdownTimer.stop();
        countdownTimer = new ConsultWaitTimer(this, progressTime, 1000, (long) (maxTime * 0.2)).restart();
    }

    private void playScaleAnimation() {
        // The set is built on the first call and restarted on later ones, cancelling a run in
        // progress first.
        if (animatorSet != null) {
            if (animatorSet.isRunning()) animatorSet.cancel();
            animatorSet.start();
        } else {
            animatorSet = new AnimatorSet();
            AnimatorSet buttonScaleAnimatorSet = new AnimatorSet();
            buttonScaleAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(consultButton, "scaleX", scaleFactors),
                    ObjectAnimator.ofFloat(consultButton, "scaleY", scaleFactors)
            );
            buttonScaleAnimatorSet.setDuration(200);
            // The alpha animator holds the badge at 1 so it is visible while it bounces.
            AnimatorSet messageCountAnimatorSet = new AnimatorSet();
            messageCountAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(newMessageText, "scaleX", scaleFactors),
                    ObjectAnimator.ofFloat(newMessageText, "scaleY", scaleFactors),
                    ObjectAnimator.ofFloat(newMessageText, "alpha", new float[]{1f, 1f})
            );
            messageCountAnimatorSet.setDuration(200);
            messageCountAnimatorSet.addListener(new ConsultTabAnimationListener(this));
            // Each 200 ms set spreads all fourteen keyframes, and the two sets play one after the
            // other, 400 ms in total.
            animatorSet.playSequentially(
                    buttonScaleAnimatorSet,
                    messageCountAnimatorSet
            );
            animatorSet.start();
        }
    }

    public void setConsultClickListener(OnClickListener listener) {
        consultButton.setOnClickListener(listener);
    }

}
