/*
 * View pager that advances one page at a time on a handler loop, wrapping from the last page to
 * the first. A pending message 1 is what counts as auto-scrolling; each handled message moves the
 * page and posts the next one after the stored interval. Touches pause the loop on down or move
 * and restart it on up or cancel, and detaching stops it while remembering whether to resume on
 * the next attach.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {

    private ViewPager.OnPageChangeListener pageChangeListener = new AutoScrollPageChangeListener(this);
    AutoScrollHandler handler;
    private boolean resumeOnAttach;

    public AutoScrollViewPager(Context context) {
        super(context);
        initHandler();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        handler = new AutoScrollHandler(this);
        addOnPageChangeListener(pageChangeListener);
    }

    public void startAutoScroll() {
        startAutoScrollDelayed(3000);
    }

    /**
     * Posts without clearing a pending message, so the touch handlers check isAutoScrolling first
     * to keep a single loop.
     */
    public void startAutoScrollDelayed(int delay) {
        handler.startScroll(delay);
    }

    public void stopAutoScroll() {
        handler.removeMessages(1);
    }

    public boolean isAutoScrolling() {
        return handler.hasMessages(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes with the last interval used, not the 3000 ms default.
        if (resumeOnAttach && !isAutoScrolling()) {
            handler.startScroll(handler.interval);
        }
        resumeOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Captured before stopAutoScroll, since afterwards no message is pending.
        resumeOnAttach = isAutoScrolling();
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Up or cancel restarts with the 3000 ms default. Both this and onTouchEvent apply the
        // same pause and restart because an event may reach only one of them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (isAutoScrolling()) {
                stopAutoScroll();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!isAutoScrolling()) {
                startAutoScroll();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (isAutoScrolling()) {
                stopAutoScroll();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!isAutoScrolling()) {
                startAutoScroll();
            }
        }
        return super.onTouchEvent(ev);
    }

    static class AutoScrollHandler extends Handler {

        private ViewPager viewPager;
        public long interval;

        public AutoScrollHandler(ViewPager vp) {
            this.viewPager = vp;
        }

        @Override
        public void handleMessage(Message msg) {
            int nextItem;
            int current = viewPager.getCurrentItem();
            // With 4 pages, current 3 wraps to 0 and current 1 moves to 2; the next tick is then
            // queued with the same interval.
            if (viewPager.getAdapter().getCount() - 1 == current) {
                viewPager.setCurrentItem(0);
            } else {
                nextItem = current + 1;
                viewPager.setCurrentItem(nextItem);
            }
            sendEmptyMessageDelayed(1, interval);
        }

        public void startScroll(long interval) {
            this.interval = interval;
            sendEmptyMessageDelayed(1, interval);
        }
    }
}
