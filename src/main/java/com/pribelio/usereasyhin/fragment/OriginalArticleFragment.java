/*
 * Shows encyclopedia articles split into category tabs for the extendId given in the fragment
 * arguments. initViews styles the tab strip and calls loadClassifies, which queues a GET request.
 * parseClassifies turns the response into the classifies list, builds the pager adapter and sizes
 * the tabs. selectCurrentPeriod then moves to the tab whose period id equals UserInfoCache's
 * counter. Integer code 31 reruns that selection, either at once or through pendingRefresh on the
 * next onResume.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.annotation.BundleArg;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.adapter.OriginalArticlePagerAdapter;
import com.pribelio.usereasyhin.entity.ClassifyEntity;
import com.pribelio.usereasyhin.utils.ErrorMessages;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.utils.UserInfoCache;
import com.pribelio.usereasyhin.view.PagerTabScript;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 百科文章 fragment
 */
public class OriginalArticleFragment extends VolleyFragment {
    @BundleArg(key = "mExtendId")
    private String extendId;
    private ViewPager viewPager;
    private PagerTabScript tabIndicator;
    private OriginalArticlePagerAdapter pagerAdapter;
    private List<ClassifyEntity> classifies;
    private boolean pendingRefresh;

	public static Fragment newInstance(String extendId) {
        Bundle args = new Bundle();
        args.putString("mExtendId", extendId);
        return createFragment(OriginalArticleFragment.class, args);
    }

    @Override
    protected boolean isArgsEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //保存当前Fragment的View实例
        if(detachContentView() == null) {
            View fragView = inflater.inflate(R.layout.fragment_original_article, container, false);
            initContentLayout(fragView);
            initViews(fragView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A period change that arrived while isResumed() was false is applied here once, then the flag is
        // cleared.
        if(pendingRefresh) {
            this.selectCurrentPeriod();
            pendingRefresh = false;
        }
    }

    private void initViews(View fragView) {
        tabIndicator = (PagerTabScript) fragView.findViewById(R.id.view_indicator);
        viewPager = (ViewPager) fragView.findViewById(R.id.pager);
        tabIndicator = (PagerTabScript)fragView.findViewById(R.id.view_indicator);
        tabIndicator.setTabBackground(R.drawable.selector_menu_item);
        tabIndicator.setSelectedTextColor(getResources().getColor(R.color.eh_red));
        tabIndicator.setTextColor(getResources().getColor(R.color.eh_dark_gray));
        tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.eh_body3));
        this.loadClassifies();
    }

    /**
     * 获取文章的分类
     */
    public void loadClassifies() {
        LogUtils.d("extendId-->" + extendId);
        String url = "http://api.babycare.example/p/app_client/encyclopedia/get_article_classify" + "?extend_id=" + extendId;
        LogUtils.d("url-->" + url);
        // 0 = GET
        addRequest(new JsonRequest(0, url, this::parseClassifies, OriginalArticleFragment::showMessage));
    }

    void parseClassifies(String text){
        try {
            JSONObject resp = new JSONObject(text);
            // The response must hold result.classify_list. Bad JSON or a missing key throws, and
            // the catch only prints the trace, so the pager stays as it was.
            String classify_list = resp.getJSONObject("result").getString("classify_list");
            classifies = parseList(classify_list,ClassifyEntity.class);
            // Only a non-empty list builds an adapter, so the size checks below never divide by
            // zero.
            if (classifies != null && !classifies.isEmpty()) {
                pagerAdapter = new OriginalArticlePagerAdapter(getChildFragmentManager(), classifies);
                viewPager.setAdapter(pagerAdapter);
                tabIndicator.setViewPager(viewPager);
                int width = 0;
                // At most four tabs share metaVersionA. With a metaVersionA of 1080, three
                // classifies get 360 each, and six classifies get 1080 / 4 = 270 each.
                if (classifies.size() >= 4) {
                    width = UserPribeLioApp.metaVersionA / 4;
                }else {
                    width = UserPribeLioApp.metaVersionA / classifies.size();
                }
                tabIndicator.getDefaultTabLayoutParams().width = width;
                tabIndicator.notifyDataSetChanged();
                // Selection runs after the adapter is set, so setCurrentItem has pages to move to.
                this.selectCurrentPeriod();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    static void showMessage(int resId) {
        ToastUtil.showShort(ErrorMessages.getErrorMessage(resId));
    }

    /**
     * Each element of a JSON array text is converted to type with Gson. An empty array yields an
     * empty list, and text that is not an array throws from getAsJsonArray.
     */
    public static <T> List<T> parseList(String jsonData, Class<T> type) throws Exception {
        List<T> result = new ArrayList<T>();
        JsonParser parser = new JsonParser();
        JsonArray Jarray = parser.parse(jsonData).getAsJsonArray();
        for (JsonElement obj : Jarray) {
            T cse = new Gson().fromJson(obj, type);
            result.add(cse);
        }
        return result;
    }

    public void onEventMainThread(Integer brocast){
        // Code 31 applies the current period at once when isResumed() is true. Otherwise it is deferred to
        // onResume().
        if(31 == brocast){
            if(this.isResumed()) {
                this.selectCurrentPeriod();
            }else {
                pendingRefresh = true;
            }
        }
    }

    private void selectCurrentPeriod() {
        UserInfoCache userInfo = UserInfoCache.getInstance();
        // A counter of 0 skips selection. Period ids are compared as strings, so a counter of 12
        // matches "12". The loop does not stop at the first match, so the last matching tab wins.
        if (userInfo.counter != 0 //有效孕期
                && classifies != null
                && !classifies.isEmpty()) {
            int size = classifies.size();
            for (int i = 0; i < size; i++) {
                if (classifies.get(i).getPeriod_id().equals("" + userInfo.counter)) {
                    viewPager.setCurrentItem(i);
                    tabIndicator.notifyDataSetChanged();
                }
            }
        }
    }
}
