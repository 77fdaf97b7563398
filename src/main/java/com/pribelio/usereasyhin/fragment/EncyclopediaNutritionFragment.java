/*
 * Shows a nutrition period menu, with points and a banner per period, from one server list.
 * onCreateView() sets up the menu view and requests the health list with the extend id.
 * loadBanners() copies each period's health banner into bannerList in period order, so a banner's
 * list position matches its period's position. Choosing a period shows the banner at that
 * position, and choosing a point opens its article. Event 31 reselects the menu from
 * UserInfoCache.counter, at once if the fragment is resumed or else on the next onResume().
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.utils.HttpUtils;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.activity.ArticleDetailsWebActivity;
import com.pribelio.usereasyhin.entity.EncyclopediaNutritionBanner;
import com.pribelio.usereasyhin.entity.EncyclopediaNutritionPeriodEntity;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriodNutritionMainPointsListEntity;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.UserInfoCache;
import com.pribelio.usereasyhin.view.multi_tab_view.EncyclopediaNutritionMenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页科普目录
 *
 */
public class EncyclopediaNutritionFragment extends VolleyFragment implements EncyclopediaNutritionMenuView.OnMenuChangeListener {

    EncyclopediaNutritionMenuView menuView;
    List<EncyclopediaNutritionPeriodEntity> periodList;
    private String extendId;
    /**
     * Starts as an empty list and is never null. Only loadBanners() adds to it, appending one
     * banner per period.
     */
    private List<EncyclopediaNutritionBanner> bannerList = new ArrayList<>();;
    private boolean needRefresh;

    public static EncyclopediaNutritionFragment newInstance(String extendId) {

        EncyclopediaNutritionFragment fragment = new EncyclopediaNutritionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mExtendId", extendId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (detachContentView() == null) {
            View root = inflater.inflate(R.layout.fragment_encyclopedia_nutrition, container, false);
            initContentLayout(root);
            initView(root);
            loadCases();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Needs periodList set before the call. With three periods, their banners land at positions 0,
     * 1 and 2. showEmpty() switches the state layout first.
     */
    final void loadBanners(){
        showEmpty();
        int pSize = periodList.size();
        for(int i=0;i<pSize;i++){
            bannerList.add(periodList.get(i).getHealthBanner());
        }

    }

    private void initView(View root) {

        menuView = (EncyclopediaNutritionMenuView) root.findViewById(R.id.encyclopedia_menu);
        menuView.setOnMenuChangeListener(this);
    }

    /**
     * periodId is used as a list position, not matched against an id, so 1 returns the second
     * period's banner. Under the List contract, a value outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    private EncyclopediaNutritionBanner findBanner(int periodId) {
        return bannerList.get(periodId);
    }

    /**
     * extendId is re-read from the arguments on every call, including reloads. The response goes
     * to NutritionPeriodListener and failures go to NutritionRetryCallback, and both are given
     * this fragment.
     */
    private void loadCases() {
        showLoading();

        Bundle bundle = getArguments();
        if(bundle!=null){
            extendId = bundle.getString("mExtendId");
        }
        final String url = "http://api.health.example/p/app_client/nutrition_health/health_list";
        String params = "?" + HttpUtils.jointUrlParams(url,new HashMap<String,String>(){{
            put("extend_id",extendId);
        }});
        addRequest(new JsonRequest(0, url+params,
                new NutritionPeriodListener(this),
                new NutritionRetryCallback(this)
        ));
    }

    @Override
    public void onPointSelected(EncyclopediaNutritionPeriodEntity period, EncyclopediaPeriodNutritionMainPointsListEntity pointsEntity) {
        // Fast repeated taps are dropped before the tracking event. A point with an empty URL
        // opens nothing but is still counted under "disease".
        if (UiUtils.isFastClick()) {
            return;
        }
        String url = pointsEntity.getPointsUrl();
        if (!TextUtils.isEmpty(url)) {
            ArticleDetailsWebActivity.start(getActivity(), url, pointsEntity.getPointsName(), -2, buildShareTitle(pointsEntity.getPointsName()),pointsEntity.getDoctorAvatar());
        }
        EventTracker.getInstance().onEvent(getClass().getSimpleName(), "disease");
    }

    @Override
    public void onPeriodSelected(int periodId) {
        menuView.setBannerData(getChildFragmentManager(),findBanner(periodId));
        EventTracker.getInstance().onEvent(getClass().getSimpleName(), "period");
    }

    @Override
    public void onReloadClick(View view) {
        super.onReloadClick(view);
        loadCases();
    }

    /**
     * For example, "补钙" gives "#补钙#怎么办？育儿助手认证名医为你解答".
     */
    private String buildShareTitle(String caseName){
        return "#"+caseName+"#怎么办？育儿助手认证名医为你解答";
    }


    @Override
    public void onPause() {
        super.onPause();

        LogUtils.d("fragment onPause");
        menuView.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();

        menuView.startAutoScroll();
        // A refresh deferred by event 31 while isResumed() was false runs once here, then the flag is
        // cleared.
        if(needRefresh){
            refreshSelectedMenu();
            needRefresh = false;
        }
    }
    public void onEventMainThread(Integer eventCode) {
        // Only code 31 is handled. When isResumed() is false, the refresh waits for onResume() through
        // needRefresh.
        if(31==eventCode){
            if(isResumed()){
                refreshSelectedMenu();
            }else{
                needRefresh = true;
            }

        }
    }

    /**
     * A counter of 0 leaves the menu as it is. Otherwise, once periodList has entries, the
     * counter's decimal string selects the menu, so 4 becomes "4".
     */
    final void refreshSelectedMenu(){
        UserInfoCache cache = UserInfoCache.getInstance();
        int id = cache.counter;
        if(id!=0 && periodList!=null && !periodList.isEmpty()){
            menuView.setSelectorMenu("" + id);
        }
    }
}
