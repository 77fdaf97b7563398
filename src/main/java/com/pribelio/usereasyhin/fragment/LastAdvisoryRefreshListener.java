/*
 * Pull-to-refresh reloads the doctor list through loadDoctors. Load-more is ignored, so this
 * listener never requests further pages.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.view.PullToRefreshListView;

class LastAdvisoryRefreshListener implements PullToRefreshListView.PullToRefreshListener {
    final LastAdvisoryDoctorFragment fragment;

    LastAdvisoryRefreshListener(LastAdvisoryDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadDoctors();
    }

    @Override
    public void onLoadMore() {
        // nothing to do.
    }
}
