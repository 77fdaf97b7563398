/*
 * Parses the accident-content response into HttpDataPackage<EncyclopediaAccident> and puts its
 * case list into EncyclopediaGridViewFragment's adapter. A server error code or an empty list
 * produces a toast instead.
 */
package com.pribelio.usereasyhin.fragment;

import com.android.volley.Response;
import com.pribelio.usereasyhin.entity.EncyclopediaAccident;
import com.pribelio.usereasyhin.entity.EncyclopediaAccidentEntity;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.pribelio.usereasyhin.utils.CollectionUtil;
import com.pribelio.usereasyhin.utils.JsonUtils;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.util.List;

class EncyclopediaAccidentResponseListener implements Response.Listener {

    final EncyclopediaGridViewFragment fragment;

    EncyclopediaAccidentResponseListener(EncyclopediaGridViewFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(Object o) {
        // The Volley response must be a String, otherwise the cast throws ClassCastException.
        handleAccidentResponse((String) o);
    }

    /**
     * 处理急救内容的返回结果
     */
    public void handleAccidentResponse(String content) {
        // Parsing uses a TypeToken subclass so the generic result type EncyclopediaAccident is
        // known during parsing.
        HttpDataPackage hdp = JsonUtils.fromJson(content,
                new EncyclopediaAccidentTypeToken(this));
        //1:后台数据不存在
        if (null == hdp || null == hdp.getResult()) return;
        //2:返回的结果码不为0,则后台出错
        if (((EncyclopediaAccident) hdp.getResult()).getErrCode() != 0) {
            // The toast shows the raw numeric error code, and the adapter keeps whatever items it
            // held before.
            ToastUtil
                    .showShort("错误码 =" + ((EncyclopediaAccident) hdp.getResult()).getErrCode());
            return;
        }
        //3:处理请求到的数据
        List<EncyclopediaAccidentEntity> accidentList = ((EncyclopediaAccident) hdp.getResult())
                .getCaseList();
        // A null or empty list leaves the adapter's old items in place and only shows a toast.
        if (CollectionUtil.isNotEmpty(accidentList)) {
            fragment.adapter.replaceItems(accidentList);
        } else {
            ToastUtil.showShort("暂无数据");
        }
    }
}
