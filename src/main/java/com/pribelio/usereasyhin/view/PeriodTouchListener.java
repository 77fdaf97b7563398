/*
 * A single stateless touch listener that hands every touch to the static
 * PeriodPagerScript.consumeTouch.
 */
package com.pribelio.usereasyhin.view;

import android.view.MotionEvent;
import android.view.View;

final class PeriodTouchListener implements View.OnTouchListener{


    private static final PeriodTouchListener INSTANCE = new PeriodTouchListener();

    private PeriodTouchListener() {
    }

    public static View.OnTouchListener getInstance(){
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A true result from consumeTouch consumes the event, so the view's own touch handling
        // does not see it.
        return PeriodPagerScript.consumeTouch(v, event);
    }
}
