/*
 * Drives pull-to-refresh for PullToRefreshScrollView. It reads the owner's listener when a refresh
 * begins, so the listener can be set at any time. Unlike the list handler, it has no enable flag.
 */
package com.pribelio.usereasyhin.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class PullRefreshHandlerForScroll implements PtrHandler{

    final PullToRefreshScrollView owner;

    PullRefreshHandlerForScroll(PullToRefreshScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (owner.listener != null) {
            owner.listener.onRefresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Only the library's default check applies: a pull can start whenever the content can be
        // pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
