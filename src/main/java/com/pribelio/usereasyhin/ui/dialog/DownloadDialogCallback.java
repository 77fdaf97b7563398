/*
 * Connects Download's callbacks to a DownloadProgressDialog. Progress updates the bar and the
 * message. On success the downloaded APK is handed to the system installer and the app's own
 * process is killed. On failure a toast is shown, the partial file is deleted and the dialog is
 * dismissed.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.content.Intent;
import android.net.Uri;

import com.pribelio.common.utils.Download;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.io.File;

class DownloadDialogCallback implements Download.DownloadCallback {

    final DownloadProgressDialog dialog;

    DownloadDialogCallback(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void updateProgress(int percent) {
        dialog.setProgress(percent);
        // For example, a percent of 42 shows as "当前已下载42%".
        dialog.setMessage("当前已下载" + percent + "%");
    }

    @Override
    public void downloadSuccess(String target) {// 下载成功，确保下载完成
        // The install starts only if the reported target path exists on disk. Otherwise the
        // failure branch runs.
        if (new File(target).exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is set because the dialog's context is used to start the activity, and that
            // context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This MIME type asks the system to open the file with the package installer.
            intent.setDataAndType(Uri.fromFile(new File(target)), "application/vnd.android.package-archive");
            // The process is killed right after the installer starts, so on this path the dismiss
            // call below is reached only by the failure branch.
            dialog.getContext().startActivity(intent);
            // 结束当前进程
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            ToastUtil.showShort("操作失败, 安装异常!.");
            if (dialog.apkFile != null && dialog.apkFile.exists()) {
                dialog.apkFile.delete();
            }
        }
        dialog.dismiss();
    }

    @Override
    public void downloadError(int errorCode) {
        // Only codes 210 and 211 show a toast. Any other code still deletes the file and dismisses
        // silently.
        if (errorCode == 210) {// 网络中断
            ToastUtil.showShort("网络断了，请重试!");
        } else if (errorCode == 211) {// 硬件错误
            ToastUtil.showShort("硬件错误，请重试!");
        }
        // The partial APK is removed, so a later download writes a fresh file.
        if (dialog.apkFile != null && dialog.apkFile.exists()) {
            dialog.apkFile.delete();
        }
        dialog.dismiss();
    }
}
