/*
 * Plays the adapter's scale bounce on a row's check box each time that box becomes checked.
 * Unchecking plays nothing.
 */
package com.pribelio.usereasyhin.view.multiple_choice_album.adapter;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{

    final SelectedImageAdapter adapter;
    final SelectedImageAdapter.ImageItemHolder holder;

    CheckChangeListener(SelectedImageAdapter adapter, SelectedImageAdapter.ImageItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // SelectedImageAdapter.getView attaches this listener before it calls setChecked. A
        // recycled box that flips to checked while being bound therefore bounces too.
        if(b)
        {
            adapter.animateScale(holder.checkBox);
        }
    }
}
