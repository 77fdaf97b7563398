/*
 * Hosts a paged emotion picker: a ViewPager with a circle indicator, filled by an
 * EmotionFragmentAdapter built from the child fragment manager and the click listener. The
 * listener must be set before onActivityCreated, because that is where the adapter receives it.
 */
package com.pribelio.usereasyhin.hx.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bbmm.share.R;
import com.pribelio.common.adapter.EmotionFragmentAdapter;
import com.pribelio.common.fragment.BaseFragment;
import com.viewpagerindicator.CirclePageIndicator;

public class HXEmotionFragment extends BaseFragment {
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private AdapterView.OnItemClickListener itemClickListener;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// The layout is inflated only when detachContentView returns null; otherwise the view kept
		// by BaseFragment is reused, and viewPager and indicator keep their earlier values.
		if (detachContentView() == null) {
			View v = inflater.inflate(R.layout.emotion_fragment, container, false);
			viewPager = (ViewPager) v.findViewById(R.id.emotion_fragment_viewpager);
			indicator = (CirclePageIndicator) v.findViewById(R.id.emotion_fragment_indicator);
			initContentLayout(v);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Skipped when either view lookup failed, which leaves the pager without an adapter.
		if (viewPager != null && indicator != null) {
	    	EmotionFragmentAdapter adapter = new EmotionFragmentAdapter(getChildFragmentManager(), itemClickListener);
	    	viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
