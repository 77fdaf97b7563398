/*
 * Keeps a row of indicator dots in step with the banner pager. On each selection it paints the
 * previously selected dot white and the new one as selected. It then stores the new index on the
 * banner view, so the next call knows which dot to reset.
 */
package com.pribelio.usereasyhin.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bbmm.share.R;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    final BannerView bannerView;

    BannerPageChangeListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Every child of pointLayout must be an ImageView, one per page index; otherwise the cast
        // or the lookup fails.
        ImageView current = (ImageView) bannerView.pointLayout.getChildAt(bannerView.currentPosition);
        current.setImageResource(R.drawable.user_bg_white);
        ImageView selected = (ImageView) bannerView.pointLayout.getChildAt(position);
        selected.setImageResource(R.drawable.user_bg);
        bannerView.currentPosition = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
