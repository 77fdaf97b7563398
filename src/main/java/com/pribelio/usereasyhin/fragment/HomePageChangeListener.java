/*
 * On each page selection, shows the baby-birth button only when the patient type is 0 and
 * getIsShowAddBaby is not 1. Otherwise the button's visibility is left as it was.
 */
package com.pribelio.usereasyhin.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final HomeFragment fragment;

    HomePageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.currentPatient.type == 0
                && this.fragment.periodInfo.getIsShowAddBaby() != 1) {
            // For example, with the patient's periodId 3, a page whose periodId is 3 shows the
            // button, and a page with periodId 5 hides it.
            if (fragment.currentPatient.periodId == fragment.periodList.get(position).periodId) {
                this.fragment.btnBabyBirth.setVisibility(View.VISIBLE);
            } else {
                this.fragment.btnBabyBirth.setVisibility(View.GONE);
            }
        }
    }
}
