package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line ticker of tips: one tip shows at a time, and every few seconds the next one scrolls up
 * into place (after the last comes the first again). The user can't scroll it by hand; tapping a
 * tip tells the {@link OnTipClickListener} which one.
 */
public class HomePeriodTipsView extends ScrollView {

    private static final long INTERVAL = 3000;

    public interface OnTipClickListener {
        void onTipClick(int index, CharSequence tip);
    }

    final List<CharSequence> tips = new ArrayList<>();
    private final LinearLayout tipsLayout;
    private OnTipClickListener tipClickListener;
    private CountDownTimer timer;

    public HomePeriodTipsView(Context context) {
        this(context, null);
    }

    public HomePeriodTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        tipsLayout = new LinearLayout(context);
        tipsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(tipsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnTouchListener(HomePeriodTipsTouchListener.getInstance());
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        tipClickListener = listener;
    }

    /**
     * Shows tips from the first one and starts the ticker when there is more than one.
     */
    public void setTips(List<? extends CharSequence> newTips) {
        stopScroll();
        tips.clear();
        if (newTips != null) {
            tips.addAll(newTips);
        }
        tipsLayout.removeAllViews();
        for (int i = 0; i < tips.size(); i++) {
            TextView tipView = new TextView(getContext());
            tipView.setText(tips.get(i));
            tipView.setSingleLine();
            tipView.setGravity(Gravity.CENTER_VERTICAL);
            tipView.setTag(i);
            tipView.setOnClickListener(HomePeriodTipsClickListener.create(this));
            tipsLayout.addView(tipView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getItemHeight() > 0 ? getItemHeight() : LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        scrollTo(0, 0);
        if (tips.size() > 1) {
            timer = new HomePeriodTipsAutoScrollTimer(this, Long.MAX_VALUE / 2, INTERVAL).start();
        }
    }

    public void stopScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Height of one tip row: the height of this view, which shows exactly one.
     */
    int getItemHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < tipsLayout.getChildCount(); i++) {
            tipsLayout.getChildAt(i).getLayoutParams().height = getItemHeight();
        }
        tipsLayout.requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    void onTipClick(View view) {
        int index = (Integer) view.getTag();
        if (tipClickListener != null && index < tips.size()) {
            tipClickListener.onTipClick(index, tips.get(index));
        }
    }

    /**
     * Touches on the ticker itself are used up here, so only the timer scrolls it; taps on a tip
     * still reach the tip.
     */
    static boolean handleTouch(View view, MotionEvent event) {
        return true;
    }
}
