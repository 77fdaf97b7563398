/*
 * Click listener made through create that passes each clicked view on to the tips view's
 * onTipClick.
 */
package com.pribelio.usereasyhin.view;

import android.view.View;

final class HomePeriodTipsClickListenerAlt implements View.OnClickListener {

    private final HomePeriodTipsView tipsView;

    private HomePeriodTipsClickListenerAlt(HomePeriodTipsView tipsView) {
        this.tipsView = tipsView;
    }

    public static View.OnClickListener create(final HomePeriodTipsView tipsView) {
        return new HomePeriodTipsClickListenerAlt(tipsView);
    }

    @Override
    public void onClick(View view) {
        tipsView.onTipClick(view);
    }

}
