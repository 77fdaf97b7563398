/*
 * Keeps the dot indicator in step with the pager by checking the dot at the selected position.
 * With one page or none no dots exist, and the guard skips the check.
 */
package com.pribelio.usereasyhin.popup;

import android.support.v4.view.ViewPager;

class DotPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final HomeActivityPopup popup;

    DotPageChangeListener(HomeActivityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPageSelected(int position) {
        if (popup.dotGroup.getChildCount() > position) {
            popup.dotGroup.check(popup.dotGroup.getChildAt(position).getId());
        }
    }
}
