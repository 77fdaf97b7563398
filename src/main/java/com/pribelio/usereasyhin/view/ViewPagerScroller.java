/*
 * Lets a ViewPager's page changes run over a chosen, fixed duration by installing a Scroller that
 * ignores per-call durations.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {

	/**
	 * Milliseconds; stays 1500 until setDuration is called.
	 */
	private int duration = 1500;//默认时间为1.5秒

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * Both overloads drop the requested duration, so every scroll, including the pager's own,
	 * takes the configured time.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 设置ViewPager切换速度
	 * @param viewPager
	 * @param time 毫秒
	 */
	public static void replaceScroller(ViewPager viewPager, int time) {
		try {//利用反射
			// Replaces ViewPager's private mScroller by reflection with an accelerating scroller.
			// If the lookup or the set throws, the exception is dropped and the pager keeps its
			// scroller.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			ViewPagerScroller mScroller = new ViewPagerScroller(viewPager.getContext(), new AccelerateInterpolator());
			mField.set(viewPager, mScroller);
			// Setting the duration after installing still takes effect, because startScroll reads
			// it on each call.
			mScroller.setDuration(time);
		} catch (Exception e) {}
	}

}
