/*
 * Non-cancelable prompt that shows an update title and description with cancel and confirm
 * buttons. Cancel dismisses and then reports the stored requestCode to the cancel listener, if one
 * is set. Confirm hides both buttons and checks connectivity with NetUtils. If the network is
 * available it opens a DownloadProgressDialog for the download URL and dismisses itself; otherwise
 * it shows a toast and restores the buttons. Every click, on either branch, is then recorded with
 * EventTracker under this class's simple name and the view id.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.net.NetUtils;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.ToastUtil;

/**
 * 自动更新Dialog
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    private UpdateCancelListener listener;
    private String downloadUrl;
    private String description;
    private String title;
    /**
     * Echoed back unchanged through onCancel and not used otherwise.
     */
    private int requestCode;

    public AppUpdateDialog(Context context, String downloadUrl, String description, String title, int requestCode) {
        super(context, R.style.no_title_dialog);
        this.downloadUrl = downloadUrl;
        this.description = description;
        this.title = title;
        this.requestCode = requestCode;
        setContentView(R.layout.dialog_appupdate);
        // Back presses do not close it, so the buttons are the only way out.
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.text_tips)).setText(title);
        ((TextView) findViewById(R.id.text_desc)).setText(description);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The dialog is already dismissed when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onCancel(requestCode);
                }
                break;
            case R.id.btn_confirm:
                // Both buttons stay hidden while confirm is handled and reappear only when the
                // network check fails.
                cancelButton.setVisibility(View.INVISIBLE);
                confirmButton.setVisibility(View.INVISIBLE);
                if (NetUtils.checkNetWork(getContext())) {
                    DownloadProgressDialog dialog = new DownloadProgressDialog(getContext());
                    dialog.setUrl(downloadUrl);
                    // The progress dialog is shown before this one is dismissed.
                    dialog.show();
                    dismiss();
                } else {
                    ToastUtil.showShort("当前网络不可用");
                    cancelButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Runs after the switch, so a click is tracked even when the dialog has just been
        // dismissed.
        EventTracker.getInstance().trackClick(this.getClass().getSimpleName(), v.getId());
    }

    public void setCancelListener(UpdateCancelListener listener) {
        this.listener = listener;
    }

    /**
     * 点击取消后的callback
     */
    public interface UpdateCancelListener {
        void onCancel(int requestCode);
    }
}
