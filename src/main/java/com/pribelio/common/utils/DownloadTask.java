/*
 * Runs Download.download for one url and save path on an AsyncTask background thread; the params
 * passed to execute are ignored and null is returned, so onPostExecute gets nothing.
 */
package com.pribelio.common.utils;

import android.os.AsyncTask;

/**
 * 下载任务
 */
class DownloadTask extends AsyncTask<Object, Object, Object> {

    final Download downloader;
    final String url;
    final String savePath;

    DownloadTask(Download downloader, String url, String savePath) {
        this.downloader = downloader;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    protected Object doInBackground(Object... params) {
        downloader.download(url, savePath);
        return null;
    }
}
