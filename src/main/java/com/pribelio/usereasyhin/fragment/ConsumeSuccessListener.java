/*
 * Delivers a successful load to ConsumeFragment with the tab type captured by create, so the
 * fragment can tell which tab's list arrived.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

import java.util.List;

final class ConsumeSuccessListener implements Request.SuccessResponseListener {
    private final ConsumeFragment fragment;
    private final int tabType;

    private ConsumeSuccessListener(ConsumeFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }


    public static Request.SuccessResponseListener create(ConsumeFragment fragment, int tabType) {
        return new ConsumeSuccessListener(fragment, tabType);
    }

    @Override
    public void onSuccess(int i, Object object) {
        // The payload is cast to a raw List, so the request behind this listener must return a
        // list result.
        this.fragment.onLoadSuccess(this.tabType, i, (List) object);
    }
}
