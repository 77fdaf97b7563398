package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.entity.PeriodTag;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.List;

class ArticleListRefreshListener implements PullToRefreshListView.PullToRefreshListener {
    final ArticleListFragment fragment;

    ArticleListRefreshListener(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, with the selected tag ("0" when the classify has no tags,
        // as on the first load).
        fragment.pageIndex = 1;
        List<PeriodTag> tags = fragment.classifyEntity.getPeriod_tag_list();
        fragment.loadKnowledge(fragment.classifyEntity.getPeriod_id(),
                tags != null && !tags.isEmpty() ? tags.get(fragment.selectedTagIndex).getTag_id() : "0");
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so with pageIndex at 3 the request asks for
        // page 4.
        fragment.pageIndex += 1;
        List<PeriodTag> tags = fragment.classifyEntity.getPeriod_tag_list();
        fragment.loadKnowledge(fragment.classifyEntity.getPeriod_id(),
                tags != null && !tags.isEmpty() ? tags.get(fragment.selectedTagIndex).getTag_id() : "0");
    }
}
