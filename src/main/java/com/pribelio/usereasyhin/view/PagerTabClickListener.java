/*
 * Tab click listener bound to a fixed page index; a click selects that page in the script's
 * ViewPager.
 */
package com.pribelio.usereasyhin.view;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {

    final PagerTabScript script;
    final int index;

    PagerTabClickListener(PagerTabScript script, int index) {
        this.script = script;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        script.viewPager.setCurrentItem(index);
    }

}
