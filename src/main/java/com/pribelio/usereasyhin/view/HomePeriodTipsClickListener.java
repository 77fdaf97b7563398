/*
 * Click listener made through create that forwards each click, with its view, to the tips view's
 * onTipClick.
 */
package com.pribelio.usereasyhin.view;

import android.view.View;

final class HomePeriodTipsClickListener implements View.OnClickListener {

    private final HomePeriodTipsView tipsView;

    private HomePeriodTipsClickListener(HomePeriodTipsView tipsView) {
        this.tipsView = tipsView;
    }

    public static View.OnClickListener create(final HomePeriodTipsView tipsView) {
        return new HomePeriodTipsClickListener(tipsView);
    }

    @Override
    public void onClick(View view) {
        tipsView.onTipClick(view);
    }

}
