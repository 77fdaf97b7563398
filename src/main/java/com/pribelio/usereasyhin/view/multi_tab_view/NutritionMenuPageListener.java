/*
 * Keeps the dot indicator of a nutrition menu view in step with its pager. On each page selection,
 * the old dot turns white and the new one is highlighted. pointLayout needs one ImageView child
 * for each page.
 */
package com.pribelio.usereasyhin.view.multi_tab_view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bbmm.share.R;

class NutritionMenuPageListener implements ViewPager.OnPageChangeListener
{

    final EncyclopediaNutritionMenuView menuView;

    NutritionMenuPageListener(EncyclopediaNutritionMenuView encyclopedianutritionmenuview)
    {
        menuView = encyclopedianutritionmenuview;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        ((ImageView) menuView.pointLayout.getChildAt(menuView.bannerPosition)).setImageResource(R.drawable.user_bg_white);
        ((ImageView) menuView.pointLayout.getChildAt(i)).setImageResource(R.drawable.user_bg);
        // This update must come last because the first line reads the old position. For example,
        // going from 1 to 0 resets dot 1, marks dot 0 and then stores 0.
        menuView.bannerPosition = i;
    }
}
