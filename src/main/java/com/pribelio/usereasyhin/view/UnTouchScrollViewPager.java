/*
 * A ViewPager whose swipe paging can be switched off. When scrollable is false, it neither
 * intercepts nor handles touch events, so the pager ignores swipes. Pages can still be changed
 * through setCurrentItem.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不可触摸滚动的ViewPager
 */
public class UnTouchScrollViewPager extends ViewPager {
    public UnTouchScrollViewPager(Context context) {
        super(context);
    }

    public UnTouchScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts as true, so the pager behaves like a normal ViewPager until setScanScroll(false) is
     * called.
     */
    private boolean scrollable = true;

    /** 设置是否可滚动 */
    public void setScanScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollable)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the children, so they still get taps while paging is
        // off.
        if (this.scrollable)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

}
