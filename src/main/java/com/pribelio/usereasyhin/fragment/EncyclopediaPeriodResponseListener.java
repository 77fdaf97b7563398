/*
 * Parses the period-data response and feeds it into EncyclopediaMenuFragment. It stores the list
 * in fragment.periodList, gives the menu view the periods and the cases built from the first
 * period, and then requests banners and refreshes the selected menu. A parse failure or error code
 * returns quietly; an empty list shows the "no content" view.
 */
package com.pribelio.usereasyhin.fragment;

import com.android.volley.Response;
import com.bbmm.share.R;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriod;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriodEntity;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriodSymbolsCaseEntity;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.pribelio.usereasyhin.utils.CollectionUtil;
import com.pribelio.usereasyhin.utils.JsonUtils;

import java.util.List;

class EncyclopediaPeriodResponseListener implements Response.Listener {

    final EncyclopediaMenuFragment fragment;

    EncyclopediaPeriodResponseListener(EncyclopediaMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object o) {
        // The response must be a String, otherwise the cast throws.
        handlePeriodResponse((String) o);
    }

    public void handlePeriodResponse(String response) {
        // The loading state is cleared first, so every exit path below, including the silent
        // return on error, leaves the content view showing.
        fragment.showEmpty();
        HttpDataPackage hdp = JsonUtils.fromJson(response,
                new EncyclopediaPeriodTypeToken(this));

        // This return happens before periodList is assigned, so a failed response keeps the
        // fragment's previous list.
        if (null == hdp || null == hdp.getResult() ||
                ((EncyclopediaPeriod) hdp.getResult()).getErrCode() != 0)
            return;//(1)后台处理出错
        //(2)后台处理结果成功，传递给当期选中的孕期数据
        fragment.periodList = ((EncyclopediaPeriod) hdp.getResult()).getCaseList();
        // At this point periodList already holds the empty or null result, so the fragment's
        // earlier list has been replaced.
        if (!CollectionUtil.isNotEmpty(fragment.periodList)) {
            fragment.showError(R.mipmap.ic_norecord, "", "抱歉，暂时还没有内容");
            return;
        }
        // (3):将孕期的范围及指定的索引传递给菜单选择器的View控件进行选中与范围的展示
        List<EncyclopediaPeriodSymbolsCaseEntity> menuCases = fragment.menuView.buildCaseList(((EncyclopediaPeriodEntity) fragment.periodList
                .get(0)).getPeriodCaseList());
        // The cases come from the first period only; get(0) cannot fail because the list was
        // checked as non-empty.
        fragment.menuView.setMenuData(fragment.periodList, menuCases);
        //(4):请求广告Banner内容
        fragment.loadBanners();
        //(5):初始化菜单选择的孕期和孕周内容
        fragment.refreshSelectedMenu();
    }
}
