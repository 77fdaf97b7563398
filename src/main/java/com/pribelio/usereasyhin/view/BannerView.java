/*
 * Banner that shows a list of entries in a view pager with one indicator dot per entry and pages
 * forward every 3000 ms in a loop. setData rebuilds the adapter and dots and starts the loop when
 * there is more than one entry. startAutoPlay and stopAutoPlay control the same handler message 0,
 * and scrollScheduled keeps startAutoPlay from queuing a second loop.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.adapter.BannerPageAdapter;
import com.pribelio.usereasyhin.entity.EncyclopediaBannerEntity;
import com.pribelio.usereasyhin.utils.CollectionUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView extends LinearLayout {

    private ViewPager viewPager;
    private RelativeLayout bannerLayout;
    private BannerHandler handler;

    LinearLayout pointLayout;
    private boolean scrollScheduled = false;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_banner, this);
        viewPager = (ViewPager) findViewById(R.id.bannerPager);
        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
        bannerLayout = (RelativeLayout) findViewById(R.id.layout_banner);
        // Banner height is 180/720 of this value, keeping a 4:1 ratio against it; for example 1080
        // gives 270.
        int screenWidth = UserPribeLioApp.metaVersionA;
        bannerLayout.getLayoutParams().height = 180 * screenWidth / 720;
        viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));
        handler = new BannerHandler(viewPager);
    }

    public void setData(android.support.v4.app.FragmentManager fragmentManager, List<EncyclopediaBannerEntity> dataList) {
        BannerPageAdapter pageAdapter = new BannerPageAdapter(fragmentManager, dataList);
        // Any earlier loop is stopped and count is reset to 0 before the new list is applied, so a
        // handler tick cannot wrap against the old page count.
        stopAutoPlay();
        handler.setCount(0);

        if (CollectionUtil.isEmpty(dataList)) {

            bannerLayout.setVisibility(View.GONE);

        } else {

            bannerLayout.setVisibility(View.VISIBLE);
            int length = dataList.size();
            pointLayout.removeAllViews();
            // A single entry gets no dots. Otherwise the first dot uses the selected drawable and
            // the rest use the white one, each a pointSize square spaced by a left margin of the
            // same size.
            if (length > 1) {

                for (int i = 0; i < length; ++i) {

                    CircleImageView imageView = new CircleImageView(getContext());
                    if (i == 0) {

                        imageView.setImageResource(R.drawable.user_bg);

                    } else {

                        imageView.setImageResource(R.drawable.user_bg_white);
                    }
                    int pointSize = m.framework.utils.R.dipToPx(getContext(), 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
                    layoutParams.leftMargin = pointSize;
                    pointLayout.addView(imageView, layoutParams);
                }
            }

            currentPosition = 0;
            stopAutoPlay();
            // The first tick is posted here rather than through startAutoPlay, so scrollScheduled
            // stays false and a later startAutoPlay clears and reposts it.
            if (length > 1) {

                handler.setCount(length);
                handler.sendEmptyMessageDelayed(0, 3000L);
            }
        }

        viewPager.setAdapter(pageAdapter);
    }

    int currentPosition;

    public void stopAutoPlay() {

        if (handler != null) {
            handler.removeMessages(0);
        }

        scrollScheduled = false;
    }

    public void startAutoPlay() {

        // Needs at least two pages; removing message 0 first keeps only one tick pending.
        if (handler != null && handler.getCount() > 1 && !scrollScheduled) {

            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000L);
            scrollScheduled = true;
        }
    }

    static class BannerHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the pager reachable; once it is gone,
         * handleMessage posts nothing and the loop ends.
         */
        WeakReference<ViewPager> pagerRef;
        private int count;

        BannerHandler(ViewPager pager) {

            pagerRef = new WeakReference<>(pager);
        }

        public void setCount(int count) {

            this.count = count;
        }

        public int getCount() {

            return this.count;
        }

        @Override
        public void handleMessage(Message msg) {

            ViewPager pager = pagerRef.get();
            if (pager != null) {

                int current = pager.getCurrentItem();
                // With count 3, page 2 wraps to 0. Count must match the adapter for the wrap to
                // happen on the last page.
                if (current == count - 1) {

                    pager.setCurrentItem(0);

                } else {

                    pager.setCurrentItem(current + 1);
                }

                sendEmptyMessageDelayed(0, 3000L);
            }
        }
    }
}
