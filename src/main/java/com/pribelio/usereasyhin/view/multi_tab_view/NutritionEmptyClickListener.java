/*
 * Click listener that holds a nutrition menu view but does nothing when clicked.
 */
package com.pribelio.usereasyhin.view.multi_tab_view;

import android.view.View;

class NutritionEmptyClickListener implements View.OnClickListener
{

    final EncyclopediaNutritionMenuView menuView;

    NutritionEmptyClickListener(EncyclopediaNutritionMenuView encyclopedianutritionmenuview)
    {
        menuView = encyclopedianutritionmenuview;
    }

    @Override
    public void onClick(View view)
    {
    }
}
