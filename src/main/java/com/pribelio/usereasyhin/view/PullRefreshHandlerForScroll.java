package com.pribelio.usereasyhin.view;

import android.view.View;

import com.pribelio.usereasyhin.view.ptr.PtrFrameLayout;
import com.pribelio.usereasyhin.view.ptr.PtrHandler;
import com.pribelio.usereasyhin.view.ptr.PtrHelper;

class PullRefreshHandlerForScroll implements PtrHandler{

    final PullToRefreshScrollView owner;

    PullRefreshHandlerForScroll(PullToRefreshScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Without a listener, nothing is notified.
        if (owner.listener != null) {
            owner.listener.onRefresh();
        }
    }

    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        // Unlike the list version, there is no enable flag; only the content position decides.
        return PtrHelper.checkCanPullDown(frame, content, header);
    }
}
