/*
 * Singleton that keeps remote resources as cache files chosen by type and url, and downloads
 * missing ones one at a time. addTask hands an existing file straight to the callback; otherwise a
 * FileTask either starts at once or waits in taskFileList, while downloadingTask marks the one in
 * flight. Starting may first submit a download-key request whose listeners download url plus key,
 * or the plain url on failure; each FileDownloadCallback then takes the next task with get() and
 * passes it to getDownloadKey until the list is empty. init must set the context before key
 * requests; syncDownload blocks and bypasses the queue.
 */
package com.pribelio.common.utils.net;

import android.content.Context;
import android.text.TextUtils;

import com.pribelio.common.protocol.GetDownloadKeyRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.utils.Download;
import com.pribelio.common.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

/**
 * <pre>
 * 封装文件下载 异步下载任务按队列依次执行 另提供同步下载
 * </pre>
 */

public class RemoteFileDownload {
	private static Context context;
	public static RemoteFileDownload remoteFileFetcher;
	private RemoteFileDownload() {
	}

	/**
	 * Lazily creates the single shared instance on the first call; later calls return that same
	 * one.
	 */
	public static RemoteFileDownload getInsetance() {
		if (remoteFileFetcher == null) {
			remoteFileFetcher = new RemoteFileDownload();
		}
		return remoteFileFetcher;
	}

	/**
	 * Stored statically and passed to every key request, so it should be set before tasks that
	 * need a key are added.
	 */
	public void init(Context context) {
		RemoteFileDownload.context = context;
	}

	/**
	 * 管理的文件类型
	 */
	public static final int FETCHER_TYPE_TEMP = 0x01;
	public static final int FETCHER_TYPE_PIC = 0x02;
	public static final int FETCHER_TYPE_VOICE = 0x03;
	public static final int FETCHER_TYPE_CLIENT_HEADIMG = 0x04;
	public static final int FETCHER_TYPE_BABY_HEADIMG = 0x05;
    public static final int FETCHER_TYPE_USER_RECORD = 0x06;
	public static final int FETCHER_TYPE_CONFIG_FILE = 0x07;
	public static final int FETCHER_TYPE_CAMERA_FILE = 0x08;
	public static final int FETCHER_TYPE_SERIALIZE_FILE = 0x09;
	
	/**
	 * 文件路径
	 * 
	 * @param fetcherType
	 * @return
	 */
	public static String getBasePath(int fetcherType) {
		// Each type maps to its own cache subdirectory; a type outside 0x01 to 0x09 leaves the
		// path null.
		String basePath = null;
		if (fetcherType == FETCHER_TYPE_TEMP) {
			basePath = FileUtil.getEHCacheFilePath("temp");
		} else if (fetcherType == FETCHER_TYPE_VOICE) {
			basePath = FileUtil.getEHCacheFilePath("voice");
		} else if (fetcherType == FETCHER_TYPE_PIC) {
			basePath = FileUtil.getEHCacheFilePath("image");
		} else if (fetcherType == FETCHER_TYPE_CLIENT_HEADIMG) {
			basePath = FileUtil.getEHCacheFilePath("user_head_image");
		} else if (fetcherType == FETCHER_TYPE_BABY_HEADIMG) {
			basePath = FileUtil.getEHCacheFilePath("baby_head_image");
		} else if (fetcherType == FETCHER_TYPE_USER_RECORD) {
			basePath = FileUtil.getEHCacheFilePath("record");
		} else if (fetcherType == FETCHER_TYPE_CONFIG_FILE) {
			basePath = FileUtil.getEHCacheFilePath("config");
		} else if (fetcherType == FETCHER_TYPE_CAMERA_FILE) {
			basePath = FileUtil.getEHCacheFilePath("camera");
		} else if (fetcherType == FETCHER_TYPE_SERIALIZE_FILE) {
			basePath = FileUtil.getEHCacheFilePath("DIR_SERIALIZE");
		}
		return basePath;
	}

	/**
	 * addTask, startDownload and syncDownload all derive the path this way from task.url, so a
	 * file is looked up where it was written.
	 */
	public static String urlConvertFilePath(int fetcherType, String url) {
		return getBasePath(fetcherType) + FileUtil.mapToLocalFilePathSegment(url);
	}

	/**
	 * 添加上次下载文件以外的url,如果此时正在下载,不影响它
	 */
	private void add(FileTask task) {
		// The task starts at once only when nothing is queued and nothing is in flight; otherwise
		// it waits.
		if (taskFileList.isEmpty() && downloadingTask == null) {
			downloadingTask = task;
			if (downloadingTask.isNeedDownloadRealUrl) {
				getDownloadKey(downloadingTask);// 先获得key
			} else {
				startDownload(task.url, task);
			}
		} else {
			// New tasks go to the front and get() also takes from the front, so waiting tasks run
			// newest first: with A downloading, adding B then C gives [C, B], and C runs next.
			taskFileList.addFirst(task);// 缓冲的同时是要将新的插入文件管理器中
		}
	}

	/**
	 * 把缓冲的文件去掉一个 并设置为正在下载
	 * 
	 * @return
	 */
	final FileTask get() {
		// Taking a task also marks it as in flight; an empty list clears downloadingTask, which
		// lets the next add() start immediately.
		if (taskFileList.size() > 0) {
			downloadingTask = taskFileList.removeFirst();
			return downloadingTask;
		} else {
			downloadingTask = null;
			return null;
		}
	}

	/**
	 * 添加 下载直接调用此方法下载 默认下载真实路径
	 *
	 * @param url
	 *            资源 在服务器上的表示
	 * @param fetcherType
	 *            指定资源的类型 该类型确定文件要存放的位置
	 * @param callBack
	 *            文件的回调函数
	 */
	public void addTask(String url, int fetcherType, FileCallBack callBack) {
		addTask(url, fetcherType, callBack, true);
	}
	
	/**
	 * 添加 下载直接调用此方法下载
	 * 
	 * @param url
	 *            资源 在服务器上的表示
	 * @param fetcherType
	 *            指定资源的类型 该类型确定文件要存放的位置
	 * @param callBack
	 *            文件的回调函数
	 * @param isNeedDownloadRealUrl
	 *            是否下载真实路径
	 */
	public void addTask(String url, int fetcherType, FileCallBack callBack, boolean isNeedDownloadRealUrl) {
		// An empty or null url fails at once without touching the queue.
		if (TextUtils.isEmpty(url)) {
			if (callBack != null) {
				callBack.fetcherFile(false, null);
			}
			return;
		}

		String filePath = urlConvertFilePath(fetcherType, url);
		File file = new File(filePath);
		// An existing file is reported without downloading: non-empty means success with its path,
		// zero length means failure with an empty path.
		if (file.exists()) {
			if (callBack != null) {
				if (file.length() > 0) {
					callBack.fetcherFile(true, filePath);
				} else {
					callBack.fetcherFile(false, "");
				}
			}
		} else {
			existTask(url, fetcherType, callBack, isNeedDownloadRealUrl);
		}
	}
	
	/**
	 * 如果文件不存在 通过此方法添加到回调函数里缓冲队列
	 * 
	 * @param url
	 * @param fetcherType
	 * @param callBack
	 */
	private void existTask(String url, int fetcherType, FileCallBack callBack, boolean isNeedDownloadRealUrl) {
		FileTask fileFetcherTaskData = new FileTask(fetcherType, url, callBack, isNeedDownloadRealUrl);
		add(fileFetcherTaskData);
	}

	/**
	 * 获取下载资源的
	 * 
	 * @param task
	 *            下载信息的管理对象
	 */
	final void getDownloadKey(final FileTask task) {
		// A task added without the real url (isNeedDownloadRealUrl false) is downloaded as given.
		if (task != null && !task.isNeedDownloadRealUrl) {
			startDownload(task.url, task);
		} else if (task != null) {
			// The key request runs asynchronously; its success listener downloads url plus key,
			// its failure listener downloads the plain url.
			GetDownloadKeyRequest request = new GetDownloadKeyRequest(context, task.url);
			request.registerListener(1,
					new DownloadKeySuccessListener(this, task),
					new DownloadKeyFailListener(this, task));
			request.submit();
		}
	}

	/**
	 * 开始下载文件
	 * 
	 * @param task
	 */
	final void startDownload(String downloadUrl, final FileTask task) {
		// The path comes from task.url, not downloadUrl, so an appended key never changes where
		// the file is stored.
		String filePath = urlConvertFilePath(task.fetcherType, task.url);

		File file = new File(filePath);
		// The file may have appeared since the task was queued, for example through an earlier
		// task for the same url; no download callback will run, so the next task is started here.
		if (file.exists()) {
			if (task.fileCallBack != null) {
				if (file.length() > 0) {
					task.fileCallBack.fetcherFile(true, filePath);
				} else {
					task.fileCallBack.fetcherFile(false, "");
				}
			}

			getDownloadKey(get());
		} else {
			// This callback reports the result and advances the queue when the download succeeds
			// or fails.
			Download.DownloadCallback callBack = new FileDownloadCallback(this, task);
			Download download = new Download(callBack);
			try {
				FileUtil.createWritableFile(filePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			download.setGetProgress(true);
			download.startDownload(downloadUrl, filePath);
		}
	}

	/**
	 * 下载所需要直接调用syncDownload()， 同步下载
	 * 
	 * @param task
	 * @return
	 */
	public boolean syncDownload(FileTask task, boolean isNeedRemote) {
		// Runs outside the queue: it leaves taskFileList and downloadingTask alone and never calls
		// the task's callback.
		String filePath = urlConvertFilePath(task.fetcherType, task.url);

		try {
			File file = new File(filePath);
			// isNeedRemote forces a fresh copy by deleting any existing file; otherwise any
			// existing file, even an empty one, counts as success.
			if (isNeedRemote) {
				if (file.exists()) {
					file.delete();
				}
				FileUtil.createWritableFile(filePath);
			} else {
				if (file.exists()) {
					return true;
				}
				FileUtil.createWritableFile(filePath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 先从服务器获取资源标志
		String url = task.url;
		try {
			GetDownloadKeyRequest requester = new GetDownloadKeyRequest(context, task.url);
			requester.setIsAsync(false);
			// The key is always requested here, whatever the task's isNeedDownloadRealUrl; a null
			// key or an ErrorResponse leaves the plain url.
			String downloadKey = requester.syncSubmit();

			if (downloadKey != null) {
				url = task.url + downloadKey;
			}
		} catch (Request.ErrorResponse e) {
			e.printStackTrace();
		}

		boolean success = false;
		try {
			Download download = new Download(null);
			download.setIsAsync(false);
			success = download.startDownload(url, filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The file is removed on failure, because a later call without isNeedRemote would
		// otherwise treat it as already downloaded.
		if (!success) {
			new File(filePath).delete();
		}
		return success;
	}

	// 管理的队列
	private LinkedList<FileTask> taskFileList = new LinkedList<FileTask>();
	// 正在处理的任务
	private FileTask downloadingTask;
	
	/**
	 * One request: the type that picks the cache directory, the url, the callback and whether a
	 * key must be fetched first; the key is only appended when downloading, never stored in url.
	 */
	public static class FileTask {
		int fetcherType;
		/**
		 * 相对路径或绝对路径
		 */
		String url;
		FileCallBack fileCallBack;
		boolean isNeedDownloadRealUrl;

		public FileTask() {
		}

		public FileTask(String url, int fetcherType) {
			this.url = url;
			this.fetcherType = fetcherType;
		}

		public FileTask(int fetcherType, String url, FileCallBack fileCallBack, boolean isNeedDownloadRealUrl) {
			this.fetcherType = fetcherType;
			this.url = url;
			this.fileCallBack = fileCallBack;
			this.isNeedDownloadRealUrl = isNeedDownloadRealUrl;
		}

		public int getFetcherType() {
			return fetcherType;
		}

		public void setFetcherType(int fetcherType) {
			this.fetcherType = fetcherType;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public FileCallBack getFileCallBack() {
			return fileCallBack;
		}

		public void setFileCallBack(FileCallBack fileCallBack) {
			this.fileCallBack = fileCallBack;
		}

		public boolean isNeedDownloadRealUrl() {
			return isNeedDownloadRealUrl;
		}

		public void setIsNeedDownloadRealUrl(boolean isNeedDownloadRealUrl) {
			this.isNeedDownloadRealUrl = isNeedDownloadRealUrl;
		}
	}

	/**
	 * Receives the outcome: true with the local path on success, false with null or an empty path
	 * on failure.
	 */
	public static interface FileCallBack {
		public void fetcherFile(boolean isDownload, String filePath);
	}

	public static interface MsgDownloadCallBack {
		public void fetcherMsgFile(boolean isDownload, String downloadUrl, String localFilePath, String sessionId);
	}

	public static class MsgTask {
		MsgDownloadCallBack msgDownloadCallBack;
		String url;
		int msgType;
	}
}
