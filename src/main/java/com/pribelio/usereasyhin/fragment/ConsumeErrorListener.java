/*
 * Reports request failures to ConsumeFragment together with the tab type fixed at creation. This
 * lets onLoadFailed tell failures of different tabs' loads apart.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;

final class ConsumeErrorListener implements Request.FailResponseListener {
    private final ConsumeFragment fragment;
    private final int tabType;

    private ConsumeErrorListener(ConsumeFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }

    public static Request.FailResponseListener create(ConsumeFragment fragment, int tabType) {
        return new ConsumeErrorListener(fragment, tabType);
    }

    @Override
    public void onFailure(int i, int i2, int i3, String s) {
        // The four failure values pass through in their original order, after the tab type.
        this.fragment.onLoadFailed(this.tabType, i, i2, i3, s);
    }
}
