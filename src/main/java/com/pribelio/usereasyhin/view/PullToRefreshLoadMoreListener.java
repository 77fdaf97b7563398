/*
 * Forwards the inner list's load-more event to the owning PullToRefreshListView's listener,
 * reading it at call time and skipping it when unset.
 */
package com.pribelio.usereasyhin.view;

class PullToRefreshLoadMoreListener implements AutoLoadMoreListView.OnLoadMoreListener{

    final PullToRefreshListView owner;
    PullToRefreshLoadMoreListener(PullToRefreshListView pullToRefreshListView) {
        this.owner = pullToRefreshListView;
    }

    @Override
    public void onLoadMore() {
        if(owner.listener!=null){
            owner.listener.onLoadMore();
        }
    }
}
