/*
 * Presents four fixed sort options for a doctor list in a dropdown list and reports the chosen one
 * to a listener. createContentView creates the options with ids 0 to 3 in list order, so a row's
 * position equals its id. showAsDropDown expands the list and fades in the cover. dismiss
 * collapses the list and removes the window after the alpha-out duration plus 100 ms. A row tap
 * logs the option's text, dismisses, and sends the position after that delay; setSelectedSort
 * changes only the highlighted row.
 */
package com.pribelio.usereasyhin.popup;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.adapter.SortListAdapter;
import com.pribelio.usereasyhin.entity.SortEntity;
import com.pribelio.usereasyhin.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生列表排序
 * <ul>
 * <li>0 推荐排序</li>
 * <li>1 按评分排序</li>
 * <li>2 按回复速度排序</li>
 * <li>3 按热度排序</li>
 * </ul>
 */
public class DoctorListSortWindow extends BasePopupWindow{

	public static final String TAG = DoctorListSortWindow.class.getSimpleName();
	private View coverView;
	private ListView listView;
	private SortListAdapter adapter;
	private OnSortSelectedListener listener;
	private Animation expandAnimation, collapseAnimation;
	private Animator alphaInAnimator, alphaOutAnimator;
	/**
	 * Set by showAsDropDown and cleared on the first dismiss, so the collapse and the deferred
	 * removal happen once per show.
	 */
	private boolean showing = false;
	
	public DoctorListSortWindow(Context ctx, OnSortSelectedListener listener) {
		super(ctx);
		this.listener = listener;
		// Runs after super(ctx), by which point createContentView has set coverView for the
		// animator targets.
		initAnimations();
	}
	
	@Override
	protected View createContentView() {
		View contentView = View.inflate(getContext(), R.layout.window_doctor_list_sort, null);
		coverView = (View) contentView.findViewById(R.id.cover);
		coverView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCoverClick(v);
			}
		});
		listView = (ListView) contentView.findViewById(R.id.mListView);
		// Ids follow list order: the third row, position 2, is the entry with id 2, so the
		// listener can take pos directly as sortType.
		List<SortEntity> data = new ArrayList<SortEntity>();
		SortEntity recommend = new SortEntity(0, "推荐排序");
		SortEntity byRating = new SortEntity(1, "按评分排序");
		SortEntity reply = new SortEntity(2, "按回复速度排序");
		SortEntity hot = new SortEntity(3, "按热度排序");
		data.add(recommend);
		data.add(byRating);
		data.add(reply);
		data.add(hot);
		this.adapter = new SortListAdapter(getContext(), data);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 DoctorListSortWindow.this.onItemClick(parent, view, position, id);
			}
		});
		return contentView;
	}
	
	private void onCoverClick(View v){
		dismiss();
	}
	
	final void onItemClick(AdapterView<?> p, View v, final int pos, long id){
		// Logs the option's display text under the class's simple name before the window closes.
		EventTracker.getInstance().onEvent(DoctorListSortWindow.class.getSimpleName(), (adapter.getItem(pos)).getText());
		dismiss();
		// With a 300 ms alpha-out, onSortSelected runs 400 ms after the tap, after the removal
		// posted by dismiss.
		listView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dispatchSortSelected(pos);
			}
		}, alphaOutAnimator.getDuration() + 100);
	}
	
	final void dispatchSortSelected(final int pos){
		// With a null listener, a tap only logs and closes.
		if(listener != null)
			listener.onSortSelected(pos);
	}
	
	public void setSelectedSort(int pos){
		adapter.setSelectedPosition(pos);
		// Makes the list rebind its rows so the new selection is drawn.
		adapter.notifyDataSetChanged();
	}
	
	private void initAnimations() {
		expandAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.expand);
		collapseAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.collapse);
		alphaInAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.alpha_in);
		// Targets coverView; both animators fade the same backdrop.
		alphaInAnimator.setTarget(coverView);
		alphaOutAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.alpha_out);
		alphaOutAnimator.setTarget(coverView);
	}
	
	@Override
	public void showAsDropDown(View anchor, int xOff, int yOff) {
		showing = true;
		listView.startAnimation(expandAnimation);
		alphaInAnimator.start();
		super.showAsDropDown(anchor, xOff, yOff);
	}

	@Override
	public void dismiss() {
		// The base dismiss runs first. While showing, the real removal is deferred until the
		// collapse and the fade are done.
		super.dismiss();
		if (showing) {
			showing = false;
			listView.startAnimation(collapseAnimation);
			alphaOutAnimator.start();
			listView.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissSuper();
				}
			}, alphaOutAnimator.getDuration() + 100);
		}

	}

	final void dismissSuper() {
		// Reaches the base dismissWindow without passing through the dismiss override again.
		super.dismissWindow();
	}

	public static interface OnSortSelectedListener {

		/**
		 * sortType is the row position, 0 to 3, in the order given in the class comment.
		 */
		public void onSortSelected(int sortType);
	}

	/**
	 * Returns the adapter that holds the four sort options.
	 */
	public SortListAdapter initView() {
		return adapter;
	}
}
