package com.pribelio.common.utils.net;

import com.pribelio.common.utils.Download;

/**
 * <pre>
 * 资源下载完成后的回调函数 下载资源 下载地址 拼接以后 ok 的回调	url ＋ key
 * </pre>
 */

class FileDownloadCallback implements Download.DownloadCallback {
    final RemoteFileDownload download;
    final RemoteFileDownload.FileTask task;

    FileDownloadCallback(RemoteFileDownload rf, RemoteFileDownload.FileTask task) {
        this.download = rf;
        this.task = task;
    }

    @Override
    public void updateProgress(int progress) {
    }

    @Override
    public void downloadSuccess(String filepath) {
        if (task.fileCallBack != null) {
            task.fileCallBack.fetcherFile(true, filepath);
        }
        // After reporting, the next queued task is taken and started (its key requested first
        // where it needs one); with an empty queue get() returns null and nothing starts.
        download.getDownloadKey(download.get());
    }

    @Override
    public void downloadError(int errorCode) {
        if (task.fileCallBack != null) {
            task.fileCallBack.fetcherFile(false, null);
        }
        // Failure also advances the queue, so one bad url never stalls the tasks behind it.
        download.getDownloadKey(download.get());
    }

}
