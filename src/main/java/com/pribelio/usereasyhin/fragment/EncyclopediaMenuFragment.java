/*
 * Shows a period menu of cases, with one banner per period, built from two server lists.
 * onCreateView() sets up the menu view and requests the case list with the extend id and app
 * version. loadBanners() requests the banner list, and parseBanners() keeps it and shows the first
 * period's banner. Choosing a period swaps in the banner with a matching period id, and choosing a
 * case opens its article. Event 31 reselects the menu from UserInfoCache.counter, at once if the
 * fragment is resumed or else on the next onResume().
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
import com.pribelio.common.utils.Tools;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.activity.ArticleDetailsWebActivity;
import com.pribelio.usereasyhin.entity.BannerList;
import com.pribelio.usereasyhin.entity.EncyclopediaBanner;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriodEntity;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriodSymbolsCaseEntity;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.JsonUtils;
import com.pribelio.usereasyhin.utils.UserInfoCache;
import com.pribelio.usereasyhin.view.multi_tab_view.EncyclopediaMenuView;

import java.util.HashMap;
import java.util.List;

/**
 * 首页科普目录
 *
 */
public class EncyclopediaMenuFragment extends VolleyFragment implements EncyclopediaMenuView.OnMenuChangeListener {

    EncyclopediaMenuView menuView;
    /**
     * Not assigned in this class. parseBanners() reads its first entry, and refreshSelectedMenu()
     * checks it for null or empty first.
     */
    List<EncyclopediaPeriodEntity> periodList;
    private String extendId;
    /**
     * Null until parseBanners() sees errCode 0. While it is null, findBannerByPeriodId() returns
     * null.
     */
    private List<EncyclopediaBanner> bannerList;
    private boolean needRefresh;

    public static EncyclopediaMenuFragment newInstance(String extendId) {

        EncyclopediaMenuFragment fragment = new EncyclopediaMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mExtendId", extendId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (detachContentView() == null) {
            View root = inflater.inflate(R.layout.fragment_encyclopedia_menu, container, false);
            initContentLayout(root);
            initView(root);
            loadCases();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    final void loadBanners(){
        String bannerUrl = "http://api.health.example/p/app_client/encyclopedia/get_banner_list";
        LogUtils.d("bannerUrl->"+bannerUrl);
        // Unlike the case list, this request carries no query parameters. Errors go to the shared
        // instance from getInstance().
        addRequest(new JsonRequest(0, bannerUrl, EncyclopediaMenuResponseListener.create(this), EncyclopediaMenuErrorCallback.getInstance()));
    }

    /**
     * showEmpty() runs before parsing, so the state layout changes whatever the result. Only a
     * package with a non-null result and errCode 0 replaces bannerList. The banner shown is the
     * one matching the first entry of periodList.
     */
    void parseBanners(String response) {
        showEmpty();
        HttpDataPackage<BannerList> hdp = JsonUtils.fromJson(response,new EncyclopediaMenuBannerTypeToken(this));
        if(hdp!=null && hdp.getResult()!=null && hdp.getResult().getErrCode()==0){
            bannerList = hdp.getResult().getBanner_list();
            menuView.setBanner(getChildFragmentManager(),findBannerByPeriodId(periodList.get(0).getPeriodId()));
        }
    }

    // Banner load errors are ignored.
    static void onBannerError(int errorCode) {}

    private void initView(View root) {

        menuView = (EncyclopediaMenuView) root.findViewById(R.id.encyclopedia_menu);
        menuView.setOnMenuChangeListener(this);
    }

    /**
     * Linear search that returns the first banner whose period_id equals periodId. For example,
     * banners with ids "1", "3", "3" and periodId "3" give the second banner. A missing list, a
     * null id or no match gives null.
     */
    private EncyclopediaBanner findBannerByPeriodId(String periodId){
        if(bannerList==null || periodId == null){
            return null;
        }
        for(int i=0;i<bannerList.size();i++){
            EncyclopediaBanner banner = bannerList.get(i);
            if(periodId.equals(banner.getPeriod_id())){
                return banner;
            }
        }
        return null;
    }

    /**
     * extendId is read again from the arguments on each call, including reloads from
     * onReloadClick(). showLoading() runs first, so the loading state shows while the request
     * runs.
     */
    private void loadCases() {
        showLoading();

        Bundle bundle = getArguments();
        if(bundle!=null){
            extendId = bundle.getString("mExtendId");
        }
        final String url = "http://api.health.example/p/app_client/encyclopedia/get_case_list";
        String params = "?" + HttpUtils.jointUrlParams(url,new HashMap<String,String>(){{
            put("extend_id",extendId);
            put("app_version", Tools.getAppVersion());
        }});
        LogUtils.d("Period url-->" + url);
        addRequest(new JsonRequest(0, url+params,
                new EncyclopediaPeriodResponseListener(this),
                new EncyclopediaMenuFailCallback(this)
        ));
    }

    @Override
    public void onCaseSelected(EncyclopediaPeriodEntity period, EncyclopediaPeriodSymbolsCaseEntity caseItem) {
        // Fast repeated taps are dropped before anything else, including the tracking event. A
        // case with an empty URL opens nothing but is still counted.
        if (UiUtils.isFastClick()) {
            return;
        }
        String url = caseItem.getCaseUrl();
        if (!TextUtils.isEmpty(url)) {
            ArticleDetailsWebActivity.start(getActivity(), url, caseItem.getCaseName(), -2, buildShareTitle(caseItem.getCaseName()),caseItem.getDoctor_avatar());
        }
        EventTracker.getInstance().onEvent(getClass().getSimpleName(), "disease");
    }

    @Override
    public void onMenuSelected(EncyclopediaPeriodEntity entity) {
        menuView.setBanner(getChildFragmentManager(),findBannerByPeriodId(entity.getPeriodId()));
        EventTracker.getInstance().onEvent(getClass().getSimpleName(), "period");
    }
    @Override
    public void onReloadClick(View view) {
        super.onReloadClick(view);
        loadCases();
    }

    /**
     * For example, a case named "发烧" gives "#发烧#怎么办？育儿助手认证名医为你解答".
     */
    private String buildShareTitle(String caseName){
        return "#"+caseName+"#怎么办？育儿助手认证名医为你解答";
    }


    @Override
    public void onPause() {
        super.onPause();

        LogUtils.d("fragment onPause");
        // Banner scrolling stops here and restarts in onResume().
        menuView.stopBannerScroll();
    }

    @Override
    public void onResume() {
        super.onResume();

        menuView.startBannerScroll();
        // A refresh that was deferred while isResumed() was false runs once here, then the flag is
        // cleared.
        if(needRefresh){
            refreshSelectedMenu();
            needRefresh = false;
        }
    }
    /**
     * Only code 31 is handled. When isResumed() is false, the refresh waits for onResume() through needRefresh.
     */
    public void onEventMainThread(Integer eventCode) {
        if(31==eventCode){
            if(isResumed()){
                refreshSelectedMenu();
            }else{
                needRefresh = true;
            }

        }
    }

    /**
     * A counter of 0 leaves the menu unchanged. Any other value selects its decimal string, so 12
     * selects "12", but only once periodList holds at least one period.
     */
    final void refreshSelectedMenu(){
        UserInfoCache cache = UserInfoCache.getInstance();
        int id = cache.counter;
        if(id!=0 && periodList!=null && !periodList.isEmpty()){
            menuView.setSelectorMenu(""+id);
        }
    }
}
