/*
 * Pull-to-refresh asks the fragment to request doctors again. Load-more has an empty body, so this
 * listener never pages.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.view.PullToRefreshListView;

class PrivateDoctorRefreshListener implements PullToRefreshListView.PullToRefreshListener {
    final PrivateDoctorFragment fragment;

    PrivateDoctorRefreshListener(PrivateDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestDoctors();
    }

    @Override
    public void onLoadMore() {
    }
}
