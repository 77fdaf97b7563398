/*
 * Handles failed doctor-search requests by showing a toast and resetting the state of whichever
 * request failed.
 */
package com.pribelio.usereasyhin.activity;

import com.bbmm.share.R;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.utils.ToastUtil;

class SearchDoctorFailListener implements Request.FailResponseListener {
    final SearchDoctorActivity activity;

    SearchDoctorFailListener(SearchDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int reqCode, int errCode, int errSubCode, String errMsg) {
        // Codes above -4, such as -1, show the generic network text; -4 and below show the message
        // from the reply.
        if (errCode > -4) {
            ToastUtil.showShortResource(R.string.network_exception);
        } else {
            ToastUtil.showShort(errMsg);
        }
        // A failed new search clears lastKeyword, so a late reply for the old keyword is treated
        // as stale; a failed load-more ends loading and disables further paging.
        if (reqCode == 1) {
            this.activity.lastKeyword = "";
            this.activity.hideLoading();
        } else if (reqCode == 2) {
            this.activity.doctorListView.finishLoadMore();
            this.activity.doctorListView.setLoadMoreEnable(false);
        }
    }
}
