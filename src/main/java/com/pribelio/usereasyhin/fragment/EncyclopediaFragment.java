/*
 * Hosts the encyclopedia tab of the home page: a ViewPager of extension categories, with
 * setScanScroll off, and a tab strip whose icons switch between on and off images as the selection
 * moves. onCreateView starts a JSON request for the category list through the Volley base class,
 * and separate listener classes handle the response and the error. A first-use guide popup is
 * shown only while the home page's tab index is 1, and guidePending carries it over to a later
 * onResume. restoreSelection jumps to a category named by pending home tab tips, and event 23
 * returns to the first tab.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.common.view.StateLayout;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.adapter.EncyclopediaAdapter;
import com.pribelio.usereasyhin.entity.EncyclopediaExtendEntity;
import com.pribelio.usereasyhin.popup.GuidePopup;
import com.pribelio.usereasyhin.utils.HomeTabTips;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.view.PagerTabScript;
import com.pribelio.usereasyhin.view.UnTouchScrollViewPager;

import java.util.List;

/**
 * 百科
 *
 */
public class EncyclopediaFragment extends VolleyFragment {

    private UnTouchScrollViewPager viewPager;
    PagerTabScript tabIndicator;
    EncyclopediaAdapter adapter;
    private boolean guidePending;
    private GuidePopup guidePopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (detachContentView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_encyclopedia, container, false);
            StateLayout stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
            // setViews hands the root and state layout to the base class, and the fragment
            // registers itself for the layout's retry action.
            setViews(rootView, stateLayout);
            stateLayout.setOnTryConnectionListener(this);
            initViews(rootView);
            showLoading();
            loadExtendList();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restoreSelection needs viewPager and adapter, which initViews has already set by this
        // point.
        restoreSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A guide that onPause() closed while showing is reopened here once the encyclopedia tab
        // is current, and the flag is cleared afterwards.
        if (guidePending && HomePageActivity.currentTabIndex == 1) {
            showGuide();
            guidePending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismissWindow();
            // Marked pending so that the next onResume() call shows the guide again.
            guidePending = true;
        }
    }

    private void initViews(View view) {
        viewPager = (UnTouchScrollViewPager) view.findViewById(R.id.encyclopedia_viewpager);
        viewPager.setScanScroll(false);
        adapter = new EncyclopediaAdapter(getContext(), getChildFragmentManager(), null);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new EncyclopediaPageListener(this));

        tabIndicator = (PagerTabScript) view.findViewById(R.id.encyclopedia_indicator);
        tabIndicator.setTextStyle(getResources().getDimensionPixelSize(R.dimen.eh_body3), true);
        tabIndicator.setTextColor(ContextCompat.getColor(app, R.color.eh_dark_gray));
        tabIndicator.setSelectedTextColor(ContextCompat.getColor(app, R.color.eh_red));
        tabIndicator.setViewPager(viewPager);
        // On each tab change, the tab being left gets its off icon and the newly selected tab gets
        // its on icon.
        tabIndicator.setOnTabChangeListener((offIndex, currentIndex) -> updateTabIcons(offIndex, currentIndex));
    }

    private void onGuideAction(int buttonIndex, String tag) {

    }

    void updateTabIcons(int offIndex, int currentIndex) {
        EncyclopediaExtendEntity offEntity = adapter.getEntity(offIndex);
        // A missing tab view skips that icon. A transparent colour is the placeholder while an
        // icon loads.
        View offTab = tabIndicator.getTabView(offIndex);
        if (offTab != null) {
            ImageView offIconImg = (ImageView) offTab.findViewById(R.id.img_icon);
            ImageLoaderUtils.loaderImage(offEntity.getTipsIconOff(), offIconImg, R.color.transparent);
        }
        EncyclopediaExtendEntity entity = adapter.getEntity(currentIndex);
        View tab = tabIndicator.getTabView(currentIndex);
        if (tab != null) {
            ImageView iconImg = (ImageView) tab.findViewById(R.id.img_icon);
            ImageLoaderUtils.loaderImage(entity.getTipsIcon(), iconImg, R.color.transparent);
        }
    }

    final void showGuide() {
        int currentTabIndex = HomePageActivity.currentTabIndex;
        // When another home tab is current, the guide is only marked pending for onResume. On the
        // encyclopedia tab, a pending guide whose popup exists and is closed is shown again at the
        // window's top-left; otherwise GuidePopup.show creates one with the encyclopedia guide
        // image.
        if (currentTabIndex != 1) {
            guidePending = true;
        } else {
            if (guidePopup != null && !guidePopup.isShowing() && guidePending) {
                guidePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            } else {
                guidePopup = GuidePopup.show(getActivity(), "key_mlayout_encyclopedia", new int[]{R.drawable.bg_guide_encyclopedia});
            }
        }
    }

    private void loadExtendList() {
        String url = "http://api.service.example/p/app_client/encyclopedia/get_extend_list?app_version="
                + Tools.getAppVersion();
        EncyclopediaExtendResponseListener listener = new EncyclopediaExtendResponseListener(this);
        JsonRequest request = new JsonRequest(0, url, listener, new EncyclopediaErrorCallback(this));
        addRequest(request);
    }

    final void restoreSelection() {
        HomeTabTips.TabTips tabTips = HomeTabTips.getTabTips();
        // There is nothing to restore when there are no tips or they were already shown.
        if (tabTips == null || tabTips.shown) {
            return;
        }
        List<EncyclopediaExtendEntity> entities = adapter.getEntities();
        int size = entities == null ? 0 : entities.size();
        for (int i = 0; i < size; i++) {
            EncyclopediaExtendEntity entity = entities.get(i);
            // tabTips.extendId is turned into its string form before the comparison; for example,
            // 12 becomes "12" and matches the entity whose getExtendId() returns "12".
            if (entity.getExtendId().equals("" + tabTips.extendId)) {
                viewPager.setCurrentItem(i);
                onGuideAction(i, tabTips.tipsIcon);
                // Tips are marked shown at the first match, so this jump happens only once per set
                // of tips.
                HomeTabTips.markTipsShown();
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike onPause(), this does not set guidePending, so the guide is not shown again afterwards.
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismissWindow();
        }
    }

    @Override
    public void onReloadClick(View view) {
        super.onReloadClick(view);
        // A retry shows the loading state again and repeats the category request.
        showLoading();
        loadExtendList();
    }

    final void selectFirstTab() {
        viewPager.setCurrentItem(0);
    }

    public void onEventMainThread(Integer requestCode) {
        if (requestCode == 23) {
            // Posted to the pager's message queue, so the selection runs on a later main-thread
            // pass rather than inside the event callback.
            viewPager.post(() -> selectFirstTab());
        }
    }
}
