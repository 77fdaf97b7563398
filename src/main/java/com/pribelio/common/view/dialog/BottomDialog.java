/*
 * Bottom-anchored dialog whose window width is recomputed on every show(). The width is either the
 * full value of BasePribeLioApp.metaVersionA, which UserPribeLioApp sets to the screen width in
 * pixels, or four fifths of it. setFullWidth only takes effect at the next show() call.
 */
package com.pribelio.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pribelio.common.ResourceIds;
import com.pribelio.common.ui.BasePribeLioApp;

/**
 * Dialog pinned to the bottom of the window. Its width is set from BasePribeLioApp.metaVersionA
 * each time it is shown.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    private boolean fullWidth = true;
    protected Context context;

    public BottomDialog(Context context) {
        this(context, ResourceIds.Style.no_title_dialog);
    }

    public BottomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // The back key can cancel it. Gravity and the window animation are fixed here, though
        // setGravity2 can move the window later.
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(ResourceIds.Style.takepic_dialog_style);
    }

    public void setGravity2(int gravity) {
        getWindow().setGravity(gravity);
    }

    @Override
    public void show() {
        // The width is written after super.show(), so it is applied again on each show. With
        // fullWidth false, a 1080-pixel width gives 1080 * 4 / 5 = 864; multiplying before the
        // integer division keeps that exact.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (fullWidth) {
            lp.width = BasePribeLioApp.metaVersionA;
        } else {
            lp.width = BasePribeLioApp.metaVersionA * 4 / 5;
        }
        window.setAttributes(lp);
    }

    public void setFullWidth(boolean mode) {
        fullWidth = mode;
    }

    @Override
    public void onClick(View v) {

    }
}
