/*
 * Shows a three-step overlay guide inflated from a layout. A tap on the first image hides it and
 * shows the second, and a tap on the second shows the third. A tap on the third image removes the
 * whole overlay from its parent, which must be a ViewGroup.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bbmm.share.R;
import com.pribelio.common.utils.UiUtils;

public class HomeGuideView extends FrameLayout implements View.OnClickListener {

    private View firstGuideImage;
    private View secondGuideImage;
    private View thirdGuideImage;

    public HomeGuideView(Context context) {
        super(context);
	    initViews();
    }

	private void initViews() {

		View.inflate(getContext(), R.layout.view_home_guide, this);
		// Being clickable makes the overlay consume taps on empty areas instead of passing them to
		// views below.
		setClickable(true);
		firstGuideImage = findViewById(R.id.img_home_guide_1);
		firstGuideImage.setOnClickListener(this);

		secondGuideImage = findViewById(R.id.img_home_guide_2);
		secondGuideImage.setOnClickListener(this);

		thirdGuideImage = findViewById(R.id.img_home_guide_3);
		thirdGuideImage.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Taps for which isFastClick returns true are ignored entirely.
		if(!UiUtils.isFastClick()) {
			if(v == firstGuideImage) {
				firstGuideImage.setVisibility(GONE);
				secondGuideImage.setVisibility(VISIBLE);
			} else if(v == secondGuideImage) {
				secondGuideImage.setVisibility(GONE);
				thirdGuideImage.setVisibility(VISIBLE);
			} else if(v == thirdGuideImage) {
				((ViewGroup) getParent()).removeView(this);
			}
		}
	}

}
