/*
 * Full-width dialog at the bottom of the screen, built entirely in its constructor. It inflates
 * dialog_exit and wires the cancel view to close the dialog, leaving the exit view's action to the
 * caller through setExitListener.
 */
package com.pribelio.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pribelio.common.ResourceIds;

/**
 * 退出
 */
public class ExitDialog extends Dialog {
    private TextView exitTextView;

    public ExitDialog(Context context) {
        this(context, ResourceIds.Style.no_title_dialog);
    }

    public ExitDialog(Context context, int theme) {
        super(context, theme);
        setContentView(ResourceIds.Layout.dialog_exit);
        Window dialogWindow = this.getWindow();
        // Zero padding on the decor view lets the MATCH_PARENT width below reach the screen edges
        // instead of being inset by the window background.
        dialogWindow.getDecorView().setPadding(0, 0,0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        exitTextView = (TextView) this.findViewById(ResourceIds.Id.dialogExit_exit_tv);
        this.findViewById(ResourceIds.Id.dialogExit_cancel_tv).setOnClickListener(new DismissClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setExitListener(View.OnClickListener listener) {
        // Only the exit view is affected; the cancel view keeps its DismissClickListener.
        exitTextView.setOnClickListener(listener);
    }
}
