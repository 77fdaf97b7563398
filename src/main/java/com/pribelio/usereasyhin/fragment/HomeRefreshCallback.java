/*
 * A BaseDialog button action that calls HomeFragment's openAddBaby when the dialog button fires.
 * It holds only the fragment reference.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.ui.dialog.BaseDialog;

final class HomeRefreshCallback implements BaseDialog.ButtonAction {

    private final HomeFragment fragment;

    private HomeRefreshCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static BaseDialog.ButtonAction create(HomeFragment fragment) {
        return new HomeRefreshCallback(fragment);
    }

    @Override
    public void onAction() {
        this.fragment.openAddBaby();
    }
}
