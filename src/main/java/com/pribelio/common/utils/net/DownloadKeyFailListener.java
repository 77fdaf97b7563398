/*
 * Failure callback of the download-key request: when no key comes back, the task is downloaded
 * from its own url unchanged, and the queue continues as usual.
 */
package com.pribelio.common.utils.net;

import com.pribelio.common.protocol.Request;

/**
 * <pre>
 * 下载资源 相对地址 获取真实地址失败的回调函数  此时应该从相对地址下载资源
 * </pre>
 */

class DownloadKeyFailListener implements Request.FailResponseListener {

    final RemoteFileDownload download;
    final RemoteFileDownload.FileTask task;

    DownloadKeyFailListener(RemoteFileDownload rf, RemoteFileDownload.FileTask task) {
        this.download = rf;
        this.task = task;
    }

    @Override
    public void onFailure(int id, int code, int id2, String msg) {
        // The id, code and message are ignored, so every failure takes this same path.
        download.startDownload(task.url, task);
    }
}
