/*
 * Drives paging on SystemMsgActivity by writing its pageIndex before each loadPage call.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.view.PullToRefreshListView;

class SystemMsgRefreshListener implements PullToRefreshListView.PullToRefreshListener {
    final SystemMsgActivity activity;

    SystemMsgRefreshListener(SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1, while onLoadMore increments the index, for example
        // from 1 to 2, before loading.
        activity.pageIndex = 1;
        activity.loadPage();
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadPage();
    }
}
