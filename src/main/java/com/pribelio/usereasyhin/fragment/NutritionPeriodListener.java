/*
 * Parses the nutrition-period JSON and fills the fragment's menu. It first shows the empty state,
 * then decodes the response, stores the period list and, when that list is not empty, builds the
 * menu, loads banners and refreshes the selection.
 */
package com.pribelio.usereasyhin.fragment;

import com.android.volley.Response;
import com.bbmm.share.R;
import com.pribelio.usereasyhin.entity.EncyclopediaNutritionPeriod;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.pribelio.usereasyhin.utils.CollectionUtil;
import com.pribelio.usereasyhin.utils.JsonUtils;

class NutritionPeriodListener implements Response.Listener<String> {
    final EncyclopediaNutritionFragment fragment;

    NutritionPeriodListener(EncyclopediaNutritionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response) {
        fragment.showEmpty();
        // The TypeToken subclass keeps the nested generic type so Gson can decode HttpDataPackage
        // of EncyclopediaNutritionPeriod.
        HttpDataPackage<EncyclopediaNutritionPeriod> hdp = JsonUtils.fromJson(response,
                new NutritionPeriodTypeToken(this));
        // A null package, a missing result or a nonzero errCode (for example 1) shows the
        // no-record error view and stops.
        if (hdp == null || hdp.getResult() == null
                || hdp.getResult().getErrCode() != 0) {
            fragment.showError(R.mipmap.ic_norecord, "", "抱歉，暂时还没有内容");
            return;
        }
        fragment.periodList = hdp.getResult().getHealthList();
        if (CollectionUtil.isNotEmpty(fragment.periodList)) {
            // The first period and its first main point supply the initial submenu and recipe
            // guide, before refreshSelectedMenu runs.
            fragment.menuView.setMenuData(fragment.periodList, fragment.menuView.buildSubMenuItems(fragment.periodList.get(0).getMainPoints().get(0).getMainList()),
                    fragment.periodList.get(0).getRecipeGuide());

            fragment.loadBanners();
            fragment.refreshSelectedMenu();
        }
    }
}
