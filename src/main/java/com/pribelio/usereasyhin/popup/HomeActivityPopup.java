/*
 * Full-screen popup that pages through home-screen activities with an auto-scrolling pager and a
 * row of radio-button dots. The content view is built from the base constructor. bindData must
 * come after construction: it creates or refreshes the pager adapter and then rebuilds the dots.
 * Every show path starts auto-scroll, and closing goes through dismissWindow, which stops it. Page
 * taps open details through ActivityItemClickListener, while the close button and back key close
 * the popup.
 */
package com.pribelio.usereasyhin.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bbmm.share.R;
import com.pribelio.common.utils.DensityUtil;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.entity.HomeActivityWrap;
import com.pribelio.usereasyhin.view.AutoScrollViewPager;

import java.util.List;

public class HomeActivityPopup extends BasePopupWindow {

    /**
     * Created by the first bindData call; later calls swap its list instead.
     */
    private ActivityPagerAdapter adapter;
    private AutoScrollViewPager viewPager;
    /**
     * Package-visible so DotPageChangeListener can check the dot for the selected page.
     */
    RadioGroup dotGroup;

    public HomeActivityPopup(Context context) {
        super(context);
    }

    public void bindData(HomeActivityWrap activityWrap) {
        if (adapter == null) {
            adapter = new ActivityPagerAdapter(getContext(), activityWrap.activityList);
            // viewPager is only set when createContentView had a context to inflate with.
            if (viewPager != null) {
                viewPager.setAdapter(adapter);
            }
        } else {
            adapter.setActivities(activityWrap.activityList);
        }
        // Runs on every bind so the dot count follows the new page count.
        updateDots();
    }

    @Override
    protected View createContentView() {
        View contentView = null;
        if (getContext() != null) {
            contentView = View.inflate(getContext(), R.layout.window_home_activity, null);
            // Making the root focusable in touch mode lets it receive key events, so the back key
            // reaches HomeKeyListener.
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(HomeKeyListener.create(this));
            viewPager = (AutoScrollViewPager) contentView.findViewById(R.id.view_pager);
            viewPager.addOnPageChangeListener(new DotPageChangeListener(this));
            dotGroup = (RadioGroup) contentView.findViewById(R.id.group_dot);

            contentView.findViewById(R.id.btn_close).setOnClickListener(
                    new CloseClickListener(this));
        }
        return contentView;
    }

    /**
     * Back calls dismiss(), which closes this window (see below). Returning false leaves the event
     * unconsumed.
     */
    final boolean onViewKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
        }
        return false;
    }

    private void updateDots() {
        // Old dots are removed first, so a rebind with a shorter list leaves no extra dots.
        if (dotGroup.getChildCount() > 0) {
            dotGroup.removeAllViews();
        }
        // With one page or none no dots are shown.
        if (adapter.getCount() <= 1)
            return;

        // All dots share one params object, which gives each a 2dp margin on both sides through
        // DensityUtil.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip2px(2);
        params.rightMargin = DensityUtil.dip2px(2);
        RadioButton radio;
        int size = adapter.getCount();
        // One dot per page; with three activities, three buttons are added. RadioGroup gives each
        // added button an id, which check() below relies on.
        for (int i = 0; i < size; i++) {
            radio = new RadioButton(getContext());
            radio.setButtonDrawable(R.drawable.selector_dot);
            dotGroup.addView(radio, params);
        }

        // Checks the dot for the page shown now, e.g. the first dot when the pager is at item 0.
        View view = dotGroup.getChildAt(viewPager.getCurrentItem());
        dotGroup.check(view.getId());
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The base notifies onShow before showing; auto-scroll starts afterwards.
        super.showAsDropDown(anchor, xoff, yoff);
        initView();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        Activity activity = (Activity) getContext();
        // Shows only when the activity is alive and the anchor already has a window token;
        // otherwise auto-scroll is not started either.
        if (activity != null && !activity.isFinishing() && anchor.getWindowToken() != null) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
            initView();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        initView();
    }

    public void initView() {
        // Named initView but only starts the pager's auto-scroll with a delay of 5000. The show
        // overrides call it, and dismissWindow stops it again.
        viewPager.startAutoScrollDelayed(5000);
    }

    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }

    /**
     * The window's own back key and outside touches end here: unlike the base class, this popup
     * closes then, after notifying the listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dismissWindow();
    }

    @Override
    public void dismissWindow() {
        // Runs before the window is removed, so the pager is not left scrolling. The close button
        // and the back key both end up here.
        stopAutoScroll();
        super.dismissWindow();
    }

    /**
     * Builds one page per activity and caches page views by position. A page scrolled away and
     * back reuses its view instead of being inflated again.
     */
    static class ActivityPagerAdapter extends PagerAdapter {

        Context context;
        private List<HomeActivityWrap.Activity> activities;
        private SparseArrayCompat<View> viewCache;

        /**
         * One listener instance serves all pages; it reads the activity from the tag of the
         * clicked view.
         */
        private View.OnClickListener itemClickListener = new ActivityItemClickListener(this);

        public ActivityPagerAdapter(Context context,
                                    List<HomeActivityWrap.Activity> activities) {
            this.context = context;
            this.activities = activities;
            viewCache = new SparseArrayCompat<>();
        }

        public void setActivities(List<HomeActivityWrap.Activity> activities) {
            this.activities = activities;
            // Cached views belong to the old list's positions, so they are dropped before the
            // pager rebuilds.
            viewCache.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which also leaves the dot row empty.
            return activities == null ? 0 : activities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HomeActivityWrap.Activity activity = activities.get(position);
            // A cached view was detached in destroyItem, so it can be added to the container
            // again.
            View view = viewCache.get(position, null);
            if (view == null) {
                view = createItemView(activity);
                viewCache.put(position, view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so
            // setActivities shows the new list at once.
            return PagerAdapter.POSITION_NONE;
        }

        private View createItemView(HomeActivityWrap.Activity activity) {
            View view = View.inflate(context, R.layout.item_window_home_activity, null);
            // ActivityItemClickListener reads this tag when the page is tapped.
            view.setTag(activity);
            view.setOnClickListener(itemClickListener);
            //大图
            ImageView imv = (ImageView) view.findViewById(R.id.img_activity);
            // The default ad drawable is the background behind whatever the loader draws into the
            // image.
            imv.setBackgroundResource(R.drawable.ic_ad_default);
            imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.loaderImage(activity.imageUrl, imv, R.color.transparent);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays cached until the list changes.
            container.removeView((View) object);
        }
    }
}
