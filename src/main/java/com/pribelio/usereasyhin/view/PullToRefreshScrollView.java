/*
 * A pull-to-refresh frame whose content is a PtrScrollView holding a vertical LinearLayout that
 * fills the viewport. PullRefreshHandlerForScroll decides when a pull may begin and forwards the
 * refresh to the package-visible listener. A PtrHeader shows progress. Callers reach the inner
 * scroll view through getScrollView.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bbmm.share.R;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新ScrollView
 */
public class PullToRefreshScrollView extends PtrFrameLayout{
    /**
     * Initialized before the constructor body, so initView can install it.
     */
    private PtrHandler ptrHandler = new PullRefreshHandlerForScroll(this);
    private ViewGroup contentLayout;
    private PtrScrollView scrollView;

    public interface OnRefreshListener {
        public void onRefresh();
    }

    OnRefreshListener listener;

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }
    private void initView(AttributeSet attrs) {
        //custom ScrollView
        scrollView = new PtrScrollView(getContext(), attrs);
        scrollView.setId(R.id.ptr_scroll);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Fill-viewport stretches the content layout to at least the visible height even when it
        // is short.
        scrollView.setFillViewport(true);
        contentLayout = new LinearLayout(getContext());
        ((LinearLayout)contentLayout).setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(scrollView, params);

        //header
        PtrHeader refreshHeader = new PtrHeader(getContext());
        setHeaderView(refreshHeader);
        addPtrUIHandler(refreshHeader);
        //handler
        setPtrHandler(ptrHandler);
        setDurationToCloseHeader(200);
        // Pulling is turned off for horizontal moves, so sideways swipes inside the content are
        // not taken for a pull.
        disableWhenHorizontalMove(true);
    }

    public void setOnPullToRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public PtrScrollView getScrollView(){
        return this.scrollView;
    }
}
