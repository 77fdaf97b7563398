/*
 * Parses the extend-page response and fills EncyclopediaFragment's tab adapter with it. It then
 * restores the tab selection, narrows the tabs when there are few of them, and refreshes the
 * indicator. Any parse failure, non-zero error code or empty list shows the "no content" error
 * view instead.
 */
package com.pribelio.usereasyhin.fragment;

import com.android.volley.Response;
import com.bbmm.share.R;
import com.pribelio.common.utils.EHUtils;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.entity.EncyclopediaExtend;
import com.pribelio.usereasyhin.entity.EncyclopediaExtendEntity;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.pribelio.usereasyhin.utils.CollectionUtil;
import com.pribelio.usereasyhin.utils.JsonUtils;

import java.util.List;

class EncyclopediaExtendResponseListener implements Response.Listener {


    final EncyclopediaFragment fragment;

    EncyclopediaExtendResponseListener(EncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object o) {
        // The response must be a String, otherwise the cast throws.
        parseExtendResponse((String) o);
    }

    //处理扩展页的内容
    public void parseExtendResponse(String response) {
        //1:解析结果
        HttpDataPackage hdp = JsonUtils.fromJson(response,
                new EncyclopediaExtendTypeToken(this));
        //(1)数据不存在
        if (null == hdp || null == hdp.getResult() ||
                ((EncyclopediaExtend) hdp.getResult()).getErrCode() != 0) {
            // Null data and a server error code lead to the same error view, so the user cannot
            // tell them apart.
            fragment.showError(R.mipmap.ic_norecord, "", "抱歉，暂时还没有内容");
            return;
        }
        List<EncyclopediaExtendEntity> extendList = ((EncyclopediaExtend) hdp.getResult())
                .getExtendList();
        // A null list counts as empty here, which gives the same error view as above.
        if (!CollectionUtil.isNotEmpty(extendList)) {
            fragment.showError(R.mipmap.ic_norecord, "", "抱歉，暂时还没有内容");
            return;
        }

        //2:设置适配器
        fragment.adapter.setEntities(extendList);

        //3: 重新放置选项卡的选中状态
        fragment.restoreSelection();

        //4: 如果返回来的结果不超过3，需要重新设置tab的宽度
        if (extendList.size() <= 3) {
            // Splits metaVersionA, less two 10dp margins, evenly among the tabs. For example, 1080
            // minus 2×30 px split among 3 tabs gives 340. The integer division drops any
            // remainder, and the list size is at least 1 here, so there is no division by zero.
            int w = (UserPribeLioApp.metaVersionA -
                    EHUtils.dipToPx(fragment.getActivity(), 10) * 2) / extendList.size();
            // This changes the shared default layout params, so it must happen before
            // notifyDataSetChanged rebuilds the tabs. With more than 3 tabs the width is left as
            // it was.
            fragment.tabIndicator.getDefaultTabLayoutParams().width = w;
        }

        //5:通知数据的变化，更新UI
        fragment.tabIndicator.notifyDataSetChanged();
        // showEmpty and showGuide run only on the success path.
        fragment.showEmpty();
        fragment.showGuide();
    }

}
