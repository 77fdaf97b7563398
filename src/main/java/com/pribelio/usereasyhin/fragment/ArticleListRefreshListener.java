/*
 * Drives article-list paging from pull-to-refresh gestures. Both callbacks set the fragment's
 * shared pageIndex, then reload with the current period id and the selected tag.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.view.PullToRefreshListView;

class ArticleListRefreshListener implements PullToRefreshListView.PullToRefreshListener {
    final ArticleListFragment fragment;

    ArticleListRefreshListener(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1.
        fragment.pageIndex = 1;
        fragment.loadKnowledge(fragment.classifyEntity.getPeriod_id(), fragment.selectedTagId());
    }

    @Override
    public void onLoadMore() {
        // Load-more advances the page before loading, so after a refresh sets page 1, the next
        // load-more requests page 2.
        fragment.pageIndex += 1;
        fragment.loadKnowledge(fragment.classifyEntity.getPeriod_id(), fragment.selectedTagId());
    }
}
