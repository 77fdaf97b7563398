package com.pribelio.usereasyhin.view;

import android.view.View;

import com.pribelio.usereasyhin.view.ptr.PtrFrameLayout;
import com.pribelio.usereasyhin.view.ptr.PtrHandler;
import com.pribelio.usereasyhin.view.ptr.PtrHelper;

class PullRefreshHandlerForList implements PtrHandler {

    final PullToRefreshListView owner;

    PullRefreshHandlerForList(PullToRefreshListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull needs both the content at its top and refreshEnabled; setRefreshEnable(false)
        // blocks it.
        return PtrHelper.checkCanPullDown(frame, content, header) && owner.refreshEnabled;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Without a listener, nothing is notified.
        if (owner.listener != null) {
            owner.listener.onRefresh();
        }
    }

}
