/*
 * Shows a bottom sheet for choosing an image from the gallery or taking a photo. It delegates to
 * methods of the BaseActivity that opened it. In multi-select mode the stored request and result
 * codes go to selectPhotos or takePhotos. Otherwise the single-photo methods are called without
 * them. Any click, cancel included, dismisses the dialog.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.view.View;

import com.bbmm.share.R;
import com.pribelio.common.view.dialog.BottomDialog;
import com.pribelio.usereasyhin.activity.BaseActivity;

public class SelectPhotoDialog extends BottomDialog {

    private int requestCode;
    private int resultCode;
    private boolean multiSelect;

    /**
     * The constructor takes a BaseActivity because onClick casts the inherited context field back
     * to BaseActivity.
     */
    public SelectPhotoDialog(BaseActivity ctx) {
        super(ctx);
        setContentView(R.layout.dialog_select_photo);
        findViewById(R.id.dialogPhoto_select).setOnClickListener(this);
        findViewById(R.id.dialogPhoto_take).setOnClickListener(this);
        findViewById(R.id.dialogPhoto_cancel).setOnClickListener(this);
    }


    /**
     * 设置是否允许多选
     *
     * @param multiSelect true，表示支持多选
     *                    false，表示不支持多选
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * 设置请求码、结果码
     */
    public void setRequestCodes(int requestCode, int resultCode) {
        // These codes are used only when multiSelect is true, and both default to 0 until set.
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        BaseActivity activity = (BaseActivity) context;
        switch (v.getId()) {
            case R.id.dialogPhoto_select:
                // Single-select calls pass no codes, so the values from setRequestCodes have no
                // effect in that mode.
                if (multiSelect) {
                    activity.selectPhotos(requestCode, resultCode);
                } else {
                    activity.selectPhoto();
                }
                break;
            case R.id.dialogPhoto_take:
                if (multiSelect) {
                    activity.takePhotos(requestCode, resultCode);
                } else {
                    activity.takePhoto();
                }
                break;
        }
        // Cancel has no case of its own. It and both options all end here with a dismiss.
        dismiss();
    }
}
