/*
 * Lets PtrFrameLayout decide and start refreshes for PullToRefreshListView. It reads the owner's
 * refreshEnabled flag and listener at call time, so both may change after construction.
 */
package com.pribelio.usereasyhin.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class PullRefreshHandlerForList implements PtrHandler {

    final PullToRefreshListView owner;

    PullRefreshHandlerForList(PullToRefreshListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the library's default check finds the content at its top and the
        // owner has refresh enabled.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && owner.refreshEnabled;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (owner.listener != null) {
            owner.listener.onRefresh();
        }
    }

}
