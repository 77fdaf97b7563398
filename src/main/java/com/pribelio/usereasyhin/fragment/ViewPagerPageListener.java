/*
 * Turns a department selection in the grid popup into a page change on the held ViewPager.
 */
package com.pribelio.usereasyhin.fragment;

import android.support.v4.view.ViewPager;

import com.pribelio.usereasyhin.popup.DepartmentGridWindow;

final class ViewPagerPageListener implements DepartmentGridWindow.OnDepartmentSelectedListener {
    private final ViewPager pager;

    private ViewPagerPageListener(ViewPager pager) {
        this.pager = pager;
    }

    public static DepartmentGridWindow.OnDepartmentSelectedListener create(ViewPager pager) {
        return new ViewPagerPageListener(pager);
    }

    @Override
    public void onDepartmentSelected(int page) {
        // The department index is used directly as the page index, so department 3 shows page 3;
        // the grid order must match the pager order.
        pager.setCurrentItem(page);
    }
}
