/*
 * Steps the tips view one item per tick and wraps back to the first. With 3 tips and item height
 * 40, the scroll targets are 40, 80, 0, 40.
 */
package com.pribelio.usereasyhin.view;

import android.os.CountDownTimer;

class HomePeriodTipsAutoScrollTimer extends CountDownTimer {

    final HomePeriodTipsView tipsView;
    int position = 0;

    HomePeriodTipsAutoScrollTimer(HomePeriodTipsView tipsView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tipsView = tipsView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        position ++;
        // An empty list also resets the position to 0, which scrolls to the top.
        if(position >= tipsView.tips.size()) {
            position = 0;
        }
        int extent = position * tipsView.getItemHeight();
        tipsView.smoothScrollTo(0, extent);
    }

    @Override
    public void onFinish() {

    }

}
