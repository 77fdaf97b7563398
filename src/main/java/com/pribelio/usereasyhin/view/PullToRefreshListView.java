/*
 * Wraps an AutoLoadMoreExpandableListView in a PtrFrameLayout with a PtrHeader, and routes both
 * pull-to-refresh and load-more to one PullToRefreshListener. The helpers
 * PullRefreshHandlerForList and PullToRefreshLoadMoreListener hold this view. They read the
 * package-visible listener and refreshEnabled fields when events arrive. Callers end a refresh
 * with refresh() and a load with stopLoadMore(). Most list methods pass straight through to the
 * inner list.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PullToRefreshListView extends PtrFrameLayout{

    private AutoLoadMoreExpandableListView listView;
    /**
     * Field initializers run before the constructor body, so this listener and ptrHandler already
     * exist when initView wires them up.
     */
    private AutoLoadMoreListView.OnLoadMoreListener loadMoreListener = new PullToRefreshLoadMoreListener(this);
    private PtrHandler ptrHandler = new PullRefreshHandlerForList(this);

    /**
     * Package-visible because the refresh and load-more helpers read it; when it is null, both
     * events are dropped.
     */
    PullToRefreshListener listener;
    public interface PullToRefreshListener{
        void onRefresh();
        void onLoadMore();
    }

    public PullToRefreshListView(Context context) {
        super(context);
        initView(null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

        //listview
        listView = new AutoLoadMoreExpandableListView(getContext(), attrs);
        listView.setExpanded(false);
        listView.setId(android.R.id.list);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        listView.setFooterDividersEnabled(false);
        listView.setOnLoadMoreListener(loadMoreListener);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, params);

        //header
        PtrHeader refreshHeader = new PtrHeader(getContext());
        setHeaderView(refreshHeader);
        addPtrUIHandler(refreshHeader);
        //refresh handler
        setPtrHandler(ptrHandler);
        setDurationToCloseHeader(200);
    }

    public void setOnPullToRefreshListener(PullToRefreshListener listener){
        this.listener = listener;
    }

    /**
     * Read by PullRefreshHandlerForList. When false, pulling cannot start a refresh; refresh()
     * below only closes the header of a running one.
     */
    boolean refreshEnabled = true;

    public void setExpanded(boolean expanded) {
        listView.setExpanded(expanded);
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        listView.setOnScrollListener(l);
    }

    public int getHeaderViewsCount(){
        return listView.getHeaderViewsCount();
    }

    public void setSelector(int resId) {
        listView.setSelector(resId);
    }

    public void setDivider(int resId) {
        listView.setDivider(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Takes a dimension resource id, not a pixel value; the resource is resolved to a pixel size.
     */
    public void setDividerHeight(int resId) {
        listView.setDividerHeight(getResources().getDimensionPixelSize(resId));
    }

    /** 刷新数据结束：收起下拉头部 */
    public void refresh(){
        // Collapses the header once the data has been reloaded; when no refresh is running, the
        // frame's own refreshComplete handling applies.
        refreshComplete();
    }

    public void stopLoadMore(){
        listView.finishLoadMore();
    }

    public void setRefreshEnable(boolean enable){
        this.refreshEnabled = enable;
    }

    public void setLoadMoreEnable(boolean enable){
        listView.setLoadMoreEnable(enable);
    }

    public void setLoadMoreFooterViewVisibility(int visibility){
        listView.setFooterViewVisibility(visibility);
    }

}
