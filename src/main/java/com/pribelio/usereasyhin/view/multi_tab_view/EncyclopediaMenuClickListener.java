/*
 * Forwards a click on one period icon to its encyclopedia menu view, together with the entity
 * bound when the listener was built.
 */
package com.pribelio.usereasyhin.view.multi_tab_view;

import android.view.View;

import com.pribelio.usereasyhin.entity.PeriodIconEntity;

final class EncyclopediaMenuClickListener implements View.OnClickListener {
    private final EncyclopediaMenuView menuView;
    private final PeriodIconEntity entity;

    private EncyclopediaMenuClickListener(EncyclopediaMenuView menuView, PeriodIconEntity entity) {
        this.menuView = menuView;
        this.entity = entity;
    }

    /**
     * Each call returns a new listener tied to one entity, so every icon view needs its own
     * instance.
     */
    public static View.OnClickListener create(EncyclopediaMenuView menuView, PeriodIconEntity entity){
        return new EncyclopediaMenuClickListener(menuView,entity);
    }

    @Override
    public void onClick(View v) {
        // Both the bound entity and the clicked view go to onIconClick, and the menu view decides
        // what happens.
        menuView.onIconClick(entity, v);
    }
}
