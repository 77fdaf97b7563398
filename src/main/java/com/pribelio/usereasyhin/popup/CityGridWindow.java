/*
 * Presents cities in a two-column grid dropdown that animates open and closed and reports the
 * tapped position to a listener. showAsDropDown sets the showing flag, expands the grid and fades
 * in the cover. dismiss collapses the grid, fades out the cover and removes the window after the
 * alpha-out duration plus 100 ms. A tap on the cover only dismisses, while a tap on a city
 * dismisses and then delivers its position after that same delay. setCities inserts no extra
 * entry, so positions index the caller's list directly.
 */
package com.pribelio.usereasyhin.popup;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.adapter.CityListAdapter;
import com.pribelio.usereasyhin.entity.CityEntity;

import java.util.List;

public class CityGridWindow extends BasePopupWindow {

	public static final String TAG = CityGridWindow.class.getSimpleName();
	private View coverView;
	private GridView gridView;
	private OnCitySelectedListener listener;
	private Animation expandAnimation, collapseAnimation;
	private Animator alphaInAnimator, alphaOutAnimator;
	/**
	 * Set by showAsDropDown and cleared by the first dismiss after it, so the collapse and the
	 * deferred removal run once per show.
	 */
	private boolean showing = false;
	private CityListAdapter adapter;
	private List<CityEntity> cities;
	
	public CityGridWindow(Context ctx, List<CityEntity> cities, OnCitySelectedListener l) {
		super(ctx);
		this.listener = l;
		// createContentView ran inside super(ctx) with no list yet, so the list is handed to the
		// adapter here.
		setCities(cities);
		// Must run before any dismiss or city tap, because both read the duration of
		// alphaOutAnimator.
		initAnimations();
	}
	
	@Override
	protected View createContentView() {
		View contentView = View.inflate(getContext(), R.layout.window_emergency_department, null);
		coverView = (View) contentView.findViewById(R.id.cover);
		coverView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCoverClick(v);
			}
		});
		gridView = (GridView) contentView.findViewById(R.id.grid);
		gridView.setHorizontalSpacing(0);
		gridView.setPadding(0, 0, 0, 0);
		gridView.setNumColumns(2);
		adapter = new CityListAdapter(getContext(), cities, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCityClick(v);
			}
		});
		gridView.setAdapter(adapter);
		return contentView;
	}
	
	private void onCoverClick(View v){
		dismiss();
	}
	
	private void onCityClick(View v){
		dismiss();
		// The adapter must tag each row view with its Integer position, or this cast fails.
		final int pos = (Integer) v.getTag();
		// Delivery waits for the close: a 250 ms alpha-out means the listener hears about the tap
		// 350 ms later.
		gridView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dispatchCitySelected(pos);
			}
		}, alphaOutAnimator.getDuration() + 100);
		
	}
	
	private void dispatchCitySelected(final int pos){
		// Uses the callback name onCitySelected and passes TAG, so a listener can tell which
		// window fired.
		if(listener != null)
			listener.onCitySelected(TAG, pos);
	}
	
	private void initAnimations() {
		expandAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.expand);
		collapseAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.collapse);
		alphaInAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.alpha_in);
		alphaInAnimator.setTarget(coverView);
		alphaOutAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.alpha_out);
		alphaOutAnimator.setTarget(coverView);
	}
	
	public void setCities(List<CityEntity> cities){
		this.cities = cities;
		// After the replace, pos 2 in a callback refers to cities.get(2).
		adapter.replaceItems(cities, true);
	}
	
	public void setSelectedCity(int pos){
		// Scrolls until the row at pos is in view, then lets the adapter mark it as selected.
		gridView.smoothScrollToPosition(pos);
		adapter.setSelectedPosition(pos);
	}
	
	@Override
	public void showAsDropDown(View anchor, int xOff, int yOff) {
		showing = true;
		gridView.startAnimation(expandAnimation);
		alphaInAnimator.start();
		super.showAsDropDown(anchor, xOff, yOff);
	}

	@Override
	public void dismiss() {
		// The base dismiss runs first. While showing, the real removal is deferred so the collapse
		// and the fade can finish.
		super.dismiss();
		if (showing) {
			showing = false;
			gridView.startAnimation(collapseAnimation);
			alphaOutAnimator.start();
			gridView.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissSuper();
				}
			}, alphaOutAnimator.getDuration() + 100);
		}

	}

	final void dismissSuper() {
		// Goes straight to the base dismissWindow, which avoids re-entering the dismiss override.
		super.dismissWindow();
	}

	public static interface OnCitySelectedListener {

		public void onCitySelected(String tag, int pos);
	}

	/**
	 * Returns the adapter created in createContentView.
	 */
	public CityListAdapter initView() {
		return adapter;
	}
}
