/*
 * Backs a ViewPager with a caller-supplied list of prebuilt views. A page is added to the pager
 * when it is instantiated and removed when it is destroyed, and the view itself serves as the page
 * key.
 */
package com.pribelio.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return views!=null ? views.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches because instantiateItem returns the very view it added.
		return view == object;
	}

}
