/*
 * Success callback of the download-key request that appends the returned key to the task's url and
 * starts that download through the shared downloader.
 */
package com.pribelio.common.utils.net;

import com.pribelio.common.protocol.Request;

/**
 * <pre>
 * 下载资源 相对地址 获取真实地址成功的回调函数
 * </pre>
 */
class DownloadKeySuccessListener implements Request.SuccessResponseListener {
	final RemoteFileDownload download;
	final RemoteFileDownload.FileTask task;

	DownloadKeySuccessListener(RemoteFileDownload rf, RemoteFileDownload.FileTask task) {
		this.download = rf;
		this.task = task;
	}

	@Override
	public void onSuccess(int id, Object data) {
		// The response data is cast to String, so a non-string payload throws here.
		startDownloadWithKey(id, (String) data);
	}

	/**
	 * 
	 * @param key
	 *            将要获取资源的标识 从服务器上获得
	 */
	public void startDownloadWithKey(int id, String key) {
		// The key is appended with no separator, e.g. url "files/a" and key "x9" give "files/ax9";
		// the local file path is still derived from task.url alone.
		String download_url = task.url + key;
		download.startDownload(download_url, task);
	}
}
