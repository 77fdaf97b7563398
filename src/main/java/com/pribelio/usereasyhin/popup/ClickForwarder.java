/*
 * Forwards any view click, together with the clicked view, to DepartmentGridWindow.onItemClick.
 */
package com.pribelio.usereasyhin.popup;

import android.view.View;

final class ClickForwarder implements View.OnClickListener {

    private final DepartmentGridWindow target;

    private ClickForwarder(DepartmentGridWindow target) {
        this.target = target;
    }

    public static View.OnClickListener create(DepartmentGridWindow window) {
        return new ClickForwarder(window);
    }

    @Override
    public void onClick(View v) {
        target.onItemClick(v);
    }
}
