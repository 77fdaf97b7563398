package com.pribelio.usereasyhin.ui.dialog;

import android.content.Context;
import android.view.View;

import com.bbmm.share.R;
import com.pribelio.common.view.dialog.BottomDialog;

/**
 * Bottom sheet that asks to confirm an action: the action button runs the listener, the cancel
 * button only closes the sheet.
 */
public class ActionSheetDialog extends BottomDialog {

    private ActionSheetListener listener;

    public ActionSheetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_action_sheet);
        findViewById(R.id.btn_action).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
        if (v.getId() == R.id.btn_action && listener != null) {
            listener.onAction();
        }
    }

    public interface ActionSheetListener {
        void onAction();
    }
}
