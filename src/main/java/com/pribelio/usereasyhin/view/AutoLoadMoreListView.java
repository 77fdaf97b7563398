/*
 * Extends a list view so that scrolling near the end calls a load-more callback, with a footer
 * that shows either a loading view or a load-all view. The view registers itself as its own scroll
 * listener and forwards each event to any listener the caller sets, so both see every scroll.
 * After each onLoadMore the caller must call finishLoadMore, because loadingMore blocks further
 * requests until then.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bbmm.share.R;

public class AutoLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private View footerView, loadAllView, loadingView;
    private OnScrollListener scrollListener;
    private boolean loadingMore;
    private boolean loadMoreEnabled;
    private OnLoadMoreListener loadMoreListener;

    public AutoLoadMoreListView(Context context) {
        super(context);
        initFooter();
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter();
    }


    /**
     * Runs from every constructor. The footer is added as non-selectable, and since
     * loadMoreEnabled is still false here, the footer starts in its load-all state.
     */
    private void initFooter() {
        setOnScrollListener(this);
        View footer = View.inflate(getContext(), R.layout.view_footer, null);
        loadAllView = footer.findViewById(R.id.layout_load_all);
        loadingView = footer.findViewById(R.id.layout_loading);
        footerView = footer.findViewById(R.id.container);
        addFooterView(footer, null, false);
        setLoadMoreEnable(loadMoreEnabled);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        loadMoreEnabled = loadMoreEnable;
        if (loadMoreEnable) {
            loadingView.setVisibility(VISIBLE);
            loadAllView.setVisibility(GONE);
        } else {
            loadingView.setVisibility(GONE);
            loadAllView.setVisibility(VISIBLE);
        }
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only this view itself reaches the framework listener slot; any other listener is kept
        // and called from onScrollStateChanged and onScroll, so setting one never unhooks the
        // load-more check.
        if (l instanceof AutoLoadMoreListView) {
            super.setOnScrollListener(l);
        } else {
            scrollListener = l;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // 剩余不足3项时自动加载更多
        if (getAdapter() != null && getAdapter().getCount() != 0
                && loadMoreListener != null
                && loadMoreEnabled
                && !loadingMore && totalItemCount - firstVisibleItem - visibleItemCount < 3) {
            // Reached when an adapter and listener exist, loading is enabled and idle, and fewer
            // than three items lie below the visible ones: for example 20 total, first 15 and 3
            // visible gives 20 - 15 - 3 = 2. Setting loadingMore before the call stops repeat
            // calls until finishLoadMore.
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void setFooterViewVisibility(int visibility) {
        footerView.setVisibility(visibility);
    }

    public View getFooterView() {
        return footerView;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
