/*
 * Click listener for a dialog button that only dismisses the dialog it belongs to.
 */
package com.pribelio.common.utils.net;

import android.content.DialogInterface;

/**
 * 取消按钮的 监听事件
 */
final class DismissDialogListener implements DialogInterface.OnClickListener{

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
