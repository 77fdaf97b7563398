/*
 * Forwards a click on one period icon to its nutrition menu view, along with the entity bound when
 * the listener was built.
 */
package com.pribelio.usereasyhin.view.multi_tab_view;

import android.view.View;

import com.pribelio.usereasyhin.entity.PeriodIconEntity;

final class NutritionMenuClickListener implements View.OnClickListener {
    private final EncyclopediaNutritionMenuView menuView;
    private final PeriodIconEntity entity;

    private NutritionMenuClickListener(EncyclopediaNutritionMenuView encyclopediaNutritionMenuView, PeriodIconEntity entity1) {
        menuView = encyclopediaNutritionMenuView;
        entity = entity1;
    }

    /**
     * Each call returns a new listener tied to one entity, so every icon view needs its own
     * instance.
     */
    public static View.OnClickListener create(EncyclopediaNutritionMenuView encyclopediaNutritionMenuView, PeriodIconEntity entity1) {
        return new NutritionMenuClickListener(encyclopediaNutritionMenuView, entity1);
    }

    @Override
    public void onClick(View view) {
        // Both the entity and the clicked view go to onIconClicked, which decides what the click
        // does.
        menuView.onIconClicked(entity, view);
    }
}
