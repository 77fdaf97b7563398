/*
 * Shows departments in a two-column grid dropdown and reports the tapped position through
 * onDepartmentSelected. It passes no tag and adds no extra first entry, so positions index the
 * given list directly. The constructor hands the list to the adapter, then calls the private
 * initView, which loads the expand and collapse animations and the cover animators that show and
 * dismiss use. showAsDropDown marks the window as showing and animates it in. dismiss animates it
 * out and removes the window after the alpha-out duration plus 100 ms, and a selection is
 * delivered after the same delay.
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
import com.pribelio.usereasyhin.adapter.DepartmentAdapter;
import com.pribelio.usereasyhin.entity.Department;

import java.util.List;

public class DepartmentGridWindow extends BasePopupWindow {

	private View coverView;
	private GridView gridView;
	private OnDepartmentSelectedListener listener;
	private Animation expandAnimation, collapseAnimation;
	private Animator alphaInAnimator, alphaOutAnimator;
	/**
	 * Guards dismiss, so a second dismiss call after a show neither replays the collapse nor posts
	 * another removal.
	 */
	private boolean showing = false;
	private DepartmentAdapter adapter;
	private List<Department> departments;
	
	public DepartmentGridWindow(Context ctx, List<Department> departments, OnDepartmentSelectedListener l) {
		super(ctx);
		this.listener = l;
		// createContentView ran inside super(ctx) with no list yet, so the list is handed to the
		// adapter here.
		setDepartments(departments);
		// Loads the animations. It must run before any dismiss or item tap, because both read the
		// duration of alphaOutAnimator.
		initView();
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
		adapter = new DepartmentAdapter(getContext(), departments, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onItemClick(v);
			}
		});
		gridView.setAdapter(adapter);
		return contentView;
	}
	
	private void onCoverClick(View v){
		dismiss();
	}
	
	void onItemClick(View v){
		dismiss();
		// The adapter must set each row view's tag to its Integer position, or this cast fails.
		final int pos = (Integer) v.getTag();
		// With a 300 ms alpha-out, onDepartmentSelected runs 400 ms after the tap, once the
		// deferred removal has run.
		gridView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dispatchDepartmentSelected(pos);
			}
		}, alphaOutAnimator.getDuration() + 100);
		
	}
	
	void dispatchDepartmentSelected(final int pos){
		// With a null listener, a tap only closes the window.
		if(listener != null)
			listener.onDepartmentSelected(pos);
	}
	
	private void initView() {
		expandAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.expand);
		collapseAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.collapse);
		alphaInAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.alpha_in);
		// Targets coverView, which createContentView has set by this point.
		alphaInAnimator.setTarget(coverView);
		alphaOutAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.alpha_out);
		alphaOutAnimator.setTarget(coverView);
	}
	
	public void setDepartments(List<Department> departments){
		this.departments = departments;
		// Replaces all rows, so pos 3 in a callback is departments.get(3).
		adapter.replaceItems(departments, true);
	}
	
	public void setSelectedDepartment(int pos){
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
		// The base dismiss runs first. While showing, the window's real removal waits for the
		// collapse and the fade.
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
		// Calls the base dismissWindow directly and so skips the dismiss override.
		super.dismissWindow();
	}

	public static interface OnDepartmentSelectedListener {

		public void onDepartmentSelected(int pos);
	}
}
