/*
 * Shows a non-cancelable progress dialog that starts downloading an APK from the given URL the
 * first time it is shown. DownloadDialogCallback drives the progress and handles install or
 * cleanup.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pribelio.common.utils.Download;
import com.pribelio.common.utils.FileUtil;

import java.io.File;

public class DownloadProgressDialog extends ProgressDialog {

    private String url;
    private boolean downloading;
    /**
     * This is package-private so that DownloadDialogCallback can delete the file after a failure.
     */
    File apkFile;

    public DownloadProgressDialog(Context context) {
        // Theme 0 lets ProgressDialog use its default theme.
        this(context, 0);
    }

    public DownloadProgressDialog(Context context, int theme) {
        super(context, theme);
        setTitle("示例应用");
        setMessage("开始下载");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void startDownload() {
        Download download = new Download(new DownloadDialogCallback(this));
        // Every download writes to the same file name in the cache directory.
        apkFile = new File(FileUtil.getBaseCacheFile(), "ExampleApp.apk");
        download.startDownload(url, apkFile.getAbsolutePath());
        // The flag is never reset, so showing the dialog again does not start a second download.
        downloading = true;
    }

    @Override
    public void show() {
        super.show();
        // setUrl must be called before show(), or no download starts.
        if (!TextUtils.isEmpty(url) && !downloading) {
            startDownload();
        }
    }
}
