/*
 * Stateless touch listener shared as a single instance. It delegates to the static handleTouch,
 * whose return value decides whether the event is consumed.
 */
package com.pribelio.usereasyhin.view;

import android.view.MotionEvent;
import android.view.View;

final class HomePeriodTipsTouchListener implements View.OnTouchListener {

    private static final HomePeriodTipsTouchListener INSTANCE = new HomePeriodTipsTouchListener();

    private HomePeriodTipsTouchListener() {
        // nothing to do
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return HomePeriodTipsView.handleTouch(view, motionEvent);
    }

}
