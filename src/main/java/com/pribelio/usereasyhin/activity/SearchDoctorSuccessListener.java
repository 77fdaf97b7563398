/*
 * Applies doctor search results to the activity's list, for both a fresh search and a load-more
 * page. Each listener keeps the keyword it was created for and compares it with
 * activity.lastKeyword, which SearchDoctorFailListener also clears, so only a reply for the last
 * submitted keyword changes the list. Fresh results replace the adapter contents, and load-more
 * results are appended to them.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

import com.bbmm.share.R;
import com.pribelio.common.entity.BaseEntity;
import com.pribelio.common.protocol.Request;

import java.util.List;

class SearchDoctorSuccessListener implements Request.SuccessResponseListener {
    final SearchDoctorActivity activity;
    final String keyword;

    SearchDoctorSuccessListener(SearchDoctorActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(int reqCode, Object userInfo) {
        handleResult(reqCode, (List<BaseEntity>) userInfo);
    }

    public void handleResult(int reqCode, List<BaseEntity> entityList) {
        // 1: new search, 2: load more. A reply for any keyword but the last submitted one is stale.
        if (!this.keyword.equals(this.activity.lastKeyword)) {
            // A stale load-more reply still calls finishLoadMore, so the list leaves its loading
            // state even though the items are dropped.
            if (reqCode == 2) {
                this.activity.doctorListView.finishLoadMore();
            }
            return;
        }
        if (reqCode == 1) {
            this.activity.doctorAdapter.setKeyword(this.keyword);
            // With results the list is shown; an empty reply shows the empty view and leaves the
            // adapter as it was.
            if (entityList.size() > 0) {
                this.activity.doctorAdapter.replaceItems(entityList, true);
                this.activity.doctorListView.setVisibility(View.VISIBLE);
                this.activity.hideLoading();
                // A reply of 20 or more items enables load-more: 20 items enable it, while 19
                // disable it and hide the footer.
                if (entityList.size() >= 20) {
                    this.activity.doctorListView.setLoadMoreEnable(true);
                } else {
                    this.activity.doctorListView.setLoadMoreEnable(false);
                    this.activity.doctorListView.setFooterViewVisibility(View.GONE);
                }
                this.activity.hideLoading();
            } else {
                this.activity.showEmptyView(R.mipmap.ic_norecord, "抱歉，没有找到匹配的内容", "");
            }
            // The keyboard is hidden after every fresh search, whether or not anything was found.
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), 0);
        } else if (reqCode == 2) {
            if (entityList.size() > 0) {
                this.activity.doctorAdapter.addItems(entityList, true);
                if (entityList.size() < 20) {
                    this.activity.doctorListView.setLoadMoreEnable(false);
                } else {
                    this.activity.doctorListView.setLoadMoreEnable(true);
                }
            } else {
                this.activity.doctorListView.setLoadMoreEnable(false);
            }
            // Reached in every load-more branch, so loading ends whether or not items arrived.
            this.activity.doctorListView.finishLoadMore();
        }
    }
}
