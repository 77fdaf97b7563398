/*
 * A pull-to-refresh header for PtrFrameLayout that holds a single progress bar and shows or hides
 * it as the frame reports UI events. Every constructor runs initView, so the bar starts invisible.
 * A reset hides it. The prepare, begin and complete callbacks show it, as does crossing the
 * refresh offset during a drag.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bbmm.share.R;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrHeader extends LinearLayout implements PtrUIHandler {

    private ProgressBar progressBar;

    public PtrHeader(Context context) {
        super(context);
        initView();
    }

    public PtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        // With this as root, the inflated layout is attached to the header, and the bar is then
        // looked up inside it.
        View headerView = View.inflate(getContext(), R.layout.view_ptr_header, this);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress_header);
        hideProgress();
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        hideProgress();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Matches the move that goes from at or beyond the refresh offset to below it, e.g. offset
        // 100, last 110, current 95. It acts only while under touch and with status 2.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showProgress(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showIfNotRefreshing(frame);
            }
        }
    }

    private void showIfNotRefreshing(PtrFrameLayout frame) {
        if (!frame.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
    }
}
