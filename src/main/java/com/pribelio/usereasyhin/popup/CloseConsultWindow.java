/*
 * Displays a full-screen sheet of consult actions over a dimmed cover and forwards the chosen
 * action to a CloseConsultListener. Both show methods slide the content in from the bottom and
 * fade the cover to half opacity. showAtLocation also hides or shows the close option depending on
 * the consult passed to setConsult. Each click is logged and then dismisses the sheet. The dismiss
 * override plays the slide-out and the cover fade, and calls PopupWindow's dismiss only once the
 * exit animation's duration has passed.
 */
package com.pribelio.usereasyhin.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.database.Consult;
import com.pribelio.usereasyhin.utils.EventTracker;

public class CloseConsultWindow extends PopupWindow implements View.OnClickListener {

	private CloseConsultListener listener;
	/**
	 * contentView is the sliding panel inside the inflated layout, not the whole popup content;
	 * coverView is the dim backdrop behind it.
	 */
	private View coverView, contentView;
	private Animation enterAnimation, exitAnimation;
	private Consult consult;
	
	public CloseConsultWindow(Activity anchor, CloseConsultListener listener) {
		super(anchor);
		this.listener = listener;
		// This local is the whole inflated layout; the field of the same name is set below to its
		// content child.
		View contentView = View.inflate(anchor, R.layout.window_close_consult, null);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.layout_close_consult).setOnClickListener(this);
		contentView.findViewById(R.id.layout_appeal).setOnClickListener(this);
		contentView.findViewById(R.id.layout_thank).setOnClickListener(this);
		coverView = contentView.findViewById(R.id.cover);
		coverView.setOnClickListener(this);
		this.contentView = contentView.findViewById(R.id.content);
		enterAnimation = AnimationUtils.loadAnimation(anchor, R.anim.abc_slide_in_bottom);
		exitAnimation = AnimationUtils.loadAnimation(anchor, R.anim.abc_slide_out_bottom);
		setContentView(contentView);  
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);  
		setFocusable(true);  
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		// 0 turns off the window's own animation, so only the view animations started by the show
		// and dismiss methods play.
		setAnimationStyle(0);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}
	
	@Override
	public void onClick(View v) {
		// Every click is reported by view id before dispatch, including taps on cancel and on the
		// cover.
		EventTracker.getInstance().onClickEvent(getClass().getSimpleName(), v.getId());
		switch (v.getId()) {
		case R.id.layout_close_consult:
			if(listener != null)
				listener.onClose();
			break;
		case R.id.layout_appeal:
			if(listener != null)
				listener.onAppeal();
			break;
		case R.id.layout_thank:
			if(listener != null)
				listener.onThank();
			break;

		// Cancel and the cover have no callback; they only reach the shared dismiss below.
		default:
			break;
		}
		dismiss();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		contentView.startAnimation(enterAnimation);
		// The cover fades from its current alpha to 0.5 over 200 ms, the same as in
		// showAtLocation.
		coverView.animate().alpha(.5f).setDuration(200).start();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		contentView.startAnimation(enterAnimation);
		coverView.animate().alpha(.5f).setDuration(200).start();
		// Needs setConsult before showing. The option is shown again for other consult types.
		// showAsDropDown does not apply this check.
		if(consult != null && consult.getConsultType() == 1){
			// 该类型的咨询不显示关闭选项
			getContentView().findViewById(R.id.layout_close_consult).setVisibility(View.GONE);
		} else {
			getContentView().findViewById(R.id.layout_close_consult).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismiss() {
		contentView.startAnimation(exitAnimation);
		// The cover fades over the exit animation's duration, so the cover and the panel finish
		// together.
		coverView.animate().alpha(0).setDuration(exitAnimation.getDuration()).start();
		// 退出动画结束后再真正关闭
		coverView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dismissPopup();
				
			}
		}, exitAnimation.getDuration());
		
	}

	/**
	 * Any exception from the real dismiss is printed instead of being thrown out of the posted
	 * runnable.
	 */
	final void dismissPopup(){
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * One callback for each action row; cancel has none.
	 */
	public static interface CloseConsultListener{
		public void onClose();
		public void onAppeal();
		public void onThank();
	}

	/**
	 * Read only by showAtLocation, so a consult set while the sheet is open takes effect at the
	 * next showAtLocation.
	 */
	public void setConsult(Consult consult) {
		this.consult = consult;
	}
}
