/*
 * Receives the result of downloading the share image. The loading dialog is hidden on either
 * outcome, and only on success is the local path stored and the share sent for the tapped platform
 * button.
 */
package com.pribelio.usereasyhin.popup;

import android.view.View;

import com.pribelio.common.utils.net.RemoteFileDownload;

class ShareDownloadCallback implements RemoteFileDownload.FileCallBack {
    final SharePopup popup;
    final View view;

    ShareDownloadCallback(SharePopup popup, View v) {
        this.popup = popup;
        this.view = v;
    }

    @Override
    public void fetcherFile(boolean success, String filesDir) {
        popup.notifyShareEnd();
        if (success) {
            popup.imagePath = filesDir;
            popup.shareToPlatform(view);
        }
    }
}
