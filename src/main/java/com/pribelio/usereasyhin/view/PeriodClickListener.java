/*
 * Forwards each click on a tab view to the PeriodPagerScript it was created with, which handles it
 * in onTabClick; create makes a new listener per call.
 */
package com.pribelio.usereasyhin.view;

import android.view.View;

final class PeriodClickListener implements View.OnClickListener{

    private final PeriodPagerScript script;

    private PeriodClickListener(PeriodPagerScript script) {
        this.script = script;
    }

    public static View.OnClickListener create(PeriodPagerScript script){
        return new PeriodClickListener(script);
    }

    @Override
    public void onClick(View v) {
        this.script.onTabClick(v);
    }
}
