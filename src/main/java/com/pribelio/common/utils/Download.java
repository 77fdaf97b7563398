/*
 * Downloads one URL over HTTP GET into a local file and reports progress, success or failure to a
 * DownloadCallback. startDownload either runs download directly on the calling thread or hands the
 * work to a DownloadTask. download opens the connection, save opens the target file, and readData
 * copies the body in 1 KB chunks. Each outcome goes through downloadSuccess, updateProgress,
 * ioError or socketError, which in async mode post a Message to DownloadHandler and in sync mode
 * call updateState directly; updateState then invokes the callback. Error paths delete the target
 * file, and isAsync is read on every report, so it should not change while a download runs.
 */
package com.pribelio.common.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

/**
 * 现在是带进度的下载功能，如果需要支持断点续传，可继承后自己扩展;
 */
public class Download {

    /**
     * Message what codes used by the error paths; arg1 carries the separate error code (210 or
     * 211) that reaches downloadError.
     */
    private static final int NETWORK_BREAK = 3; // 断点
    private static final int IO_ERROR = 4;// I/O异常

    /**
     * what code for exceptions caught in download itself, as distinct from IO_ERROR sent by
     * ioError; the callback sees the same code 211 for both.
     */
    private static final int CODE_NETWORK_ERROR = -1;
    //下载完成
    private static final int CODE_DOWNLOAD_COMPLETE = 1;
    //刷新进度
    private static final int CODE_UPDATE_PROGRESS = 2;

    /**
     * Error codes handed to DownloadCallback.downloadError: 210 for a socket failure while
     * reading, 211 for the other failures.
     */
    private static final int NETWORK_BREAK_MSG = 210;
    private static final int IO_ERROR_MSG = 211;
    //处理类
    private DownloadHandler handler;


    /**
     * isAsync selects between posting to the handler and calling updateState on the current
     * thread.
     */
    private boolean isAsync = true;
    private boolean isGetProgress = true;//是否获得下载进度
    /**
     * Public and polled by readData between chunks; setting it true stops the copy at the next
     * chunk and deletes the partial file.
     */
    public boolean isPause = false;//是否暂停下载

    /**
     * May be null, in which case updateState drops every report.
     */
    private DownloadCallback callBack;

    public static interface DownloadCallback {

        public void downloadSuccess(String path);

        public void updateProgress(int progress);

        public void downloadError(int errorCode);
    }

    /**
     * The handler is created here, so it binds to the Looper of the thread that constructs this
     * object. In async mode callbacks run on that thread, and constructing on a thread without a
     * Looper throws.
     */
    public Download(DownloadCallback call) {
        callBack = call;
        if (handler == null) {
            handler = new DownloadHandler(this);
        }
    }

    /**
     * 静态Handler通过WeakReference持有Download，避免内存泄露
     */
    public static class DownloadHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep the Download alive; messages that
         * arrive after it is collected are dropped.
         */
        WeakReference<Download> mDownload;

        public DownloadHandler(Download download) {
            mDownload = new WeakReference<Download>(download);
        }

        @Override
        public void handleMessage(Message msg) {
            Download download = mDownload.get();
            if (download != null) {
                download.updateState(msg.what, msg.arg1, msg.arg2, msg.obj);
            }
        }
    }

    /**
     * 将下载结果回调给callBack
     */
    private void updateState(int what, int params_one, int params_two, Object obj) {
        if (callBack == null) {
            return;
        }

        // Completion passes obj as the saved path and progress passes arg1 as a percentage. The
        // three error codes all forward arg1 as the error code, for example NETWORK_BREAK with
        // 210. Unknown codes are ignored.
        switch (what) {
            case CODE_DOWNLOAD_COMPLETE:
                String path = (String) obj;
                callBack.downloadSuccess(path);
                break;
            case CODE_UPDATE_PROGRESS:
                callBack.updateProgress(params_one);
                break;
            case CODE_NETWORK_ERROR:
                callBack.downloadError(params_one);
                break;
            case IO_ERROR:
                callBack.downloadError(params_one);
                break;
            case NETWORK_BREAK:// 断点
                callBack.downloadError(params_one);
                break;
        }
    }

    /**
     * 设置是否获得进度
     */
    public Download setGetProgress(boolean isGetProgress) {
        // Returns this so calls can be chained; when false, readData sends no progress reports but
        // still reports success or failure.
        this.isGetProgress = isGetProgress;
        return this;
    }

    /**
     * 设置是否异步下载
     */
    public void setIsAsync(boolean isAsync) {
        // Set this before startDownload, since both the dispatch choice and every report read the
        // flag.
        this.isAsync = isAsync;
    }

    /**
     * 下载的动作
     */
    final boolean download(String path, String target) {
        boolean result = false;
        HttpURLConnection urlConncetion = null;
        try {
            // An empty or null path returns false without opening a connection.
            if (TextUtils.isEmpty(path)) {
                //路径为空
                result = false;
            } else {
                URL url = new URL(path);
                urlConncetion = (HttpURLConnection) url
                        .openConnection();
                urlConncetion.setRequestMethod("GET");
                // Asking for the identity encoding keeps the body uncompressed, so the bytes read
                // match Content-Length and the completion check in readData can be reached.
                urlConncetion.setRequestProperty("Accept-Encoding", "identity");
                urlConncetion.connect();

                InputStream is = urlConncetion.getInputStream();

                // This is -1 when the server sends no length. An unknown or zero length returns
                // false without saving anything and reports an I/O error.
                long file_length = urlConncetion.getContentLength();

                if (file_length > 0) {
                    result = save(is, target, file_length);
                } else {
                    ioError(target);
                    result = false;
                }
            }
        } catch (Exception e) {
            // Reached for a malformed URL, a connect failure, an HTTP error status from
            // getInputStream, or a failure to open the target file in save; readData catches its
            // own read errors.
            e.printStackTrace();
            deleteFile(target);
            // Reported as CODE_NETWORK_ERROR with code 211, so the callback sees the same error
            // code as a plain I/O failure.
            if (isAsync) {
                Message msg = new Message();
                msg.what = CODE_NETWORK_ERROR;
                msg.arg1 = IO_ERROR_MSG;
                handler.sendMessage(msg);
            } else {
                updateState(CODE_NETWORK_ERROR, IO_ERROR_MSG, 0, null);
            }
            result = false;
        } finally {
            // Disconnect runs on every path, after readData has already closed the input stream.
            if (urlConncetion != null) {
                urlConncetion.disconnect();
            }
        }

        return result;

    }

    /**
     * 用户调用，开始下载
     */
    public boolean startDownload(String path, String target) {
        boolean result = false;
        // In async mode the return value is always false and the outcome arrives only through the
        // callback; in sync mode the callback has already run when this returns.
        if (isAsync) {
            //异步的时候在这个里 不需要关心result
            new DownloadTask(this, path, target).execute();
        } else {
            //同步的时候取下载的结果
            result = download(path, target);
        }
        return result;
    }

    /**
     * 保存到指定的文件
     */
    public boolean save(InputStream ins, String dirStr, long file_length)
            throws IOException {
        if (ins != null && dirStr != null) {
            // FileOutputStream truncates any existing file at this path. If the parent directory
            // is missing, the constructor throws and download's catch deletes the target and
            // reports 211.
            OutputStream outs = new FileOutputStream(dirStr);
            return readData(ins, outs, dirStr, file_length);
        } else {
            return false;
        }
    }

    /**
     * 从输入流读取数据写入输出流
     */
    public boolean readData(InputStream in, OutputStream out, String desPath,
                            long total_length) {
        if (in == null || out == null) {
            return false;
        }

        boolean result = false;

        BufferedInputStream bufIs = new BufferedInputStream(in);
        BufferedOutputStream bufOs = new BufferedOutputStream(out);

        long tmp = 0;
        // 1024-byte buffer; one progress report goes out per read, so a large file produces many
        // messages when isGetProgress is true.
        byte[] buff = new byte[1024];

        int readLength = 0;
        try {
            while ((readLength = bufIs.read(buff)) != -1) {
                // Checked after a chunk is read but before it is written, so a pause discards that
                // chunk along with the partial file and returns false.
                if (isPause) {
                    stop(desPath);
                    return result;
                }
                bufOs.write(buff, 0, readLength);
                tmp += readLength;

                // Integer percentage of the declared length; download only calls save with a
                // positive length, so this never divides by zero. For example, with 1500 bytes in
                // total, progress is 68 after 1024 bytes and 100 after the remaining 476.
                int progress = (int) (((100 * tmp) / total_length));
                if (isGetProgress) {
                    updateProgress(progress, tmp);
                }
                // Reading stops at the declared length even if more bytes follow. The file is
                // complete on disk before success is reported.
                if (tmp == total_length || progress == 100) {
                    bufOs.flush();
                    downloadSuccess(desPath);
                    result = true;
                    break;
                }
            }
            // A stream that ends before the declared length is an I/O error: the part is deleted.
            if (!result) {
                ioError(desPath);
            }
        } catch (SocketException e) {
            e.printStackTrace();
            socketError(desPath);
        } catch (Exception e) {
            e.printStackTrace();
            ioError(desPath);
        } finally {
            try {
                // Flushes and closes both the buffered wrappers and the raw streams; a close
                // failure is only logged and does not change the result.
                bufOs.flush();
                bufOs.close();
                out.close();
                bufIs.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 停止下载的处理
     */
    public void stop(String desPath) {
        // Only deletes the file; no callback is invoked for a pause.
        deleteFile(desPath);
    }

    /**
     * 处理下载成功，成功后如果是异步去调用handler
     */
    public void downloadSuccess(String desPath) {
        // In async mode the path travels as msg.obj and reaches downloadSuccess on the handler's
        // thread.
        if (isAsync) {
            Message msg = new Message();
            msg.what = CODE_DOWNLOAD_COMPLETE;
            msg.obj = desPath;
            handler.sendMessage(msg);
        } else {
            updateState(CODE_DOWNLOAD_COMPLETE, 0, 0, desPath);
        }
    }


    /**
     * 处理IO异常，主要是io异常
     */
    public void ioError(String desPath) {
        // Deletes first, so the file is already gone when the callback runs in sync mode.
        deleteFile(desPath);

        if (isAsync) {
            Message msg = new Message();
            msg.what = IO_ERROR;
            msg.arg1 = IO_ERROR_MSG;
            handler.sendMessage(msg);
        } else {
            updateState(IO_ERROR, IO_ERROR_MSG, 0, null);
        }
    }

    /**
     * 处理网络异常。可以为服务器主动关闭。
     */
    public void socketError(String desPath) {
        deleteFile(desPath);

        if (isAsync) {
            Message msg = new Message();
            msg.what = NETWORK_BREAK;
            msg.arg1 = NETWORK_BREAK_MSG;
            handler.sendMessage(msg);
        } else {
            updateState(NETWORK_BREAK, NETWORK_BREAK_MSG, 0, null);
        }
    }

    /**
     * 处理更新进度
     */
    public void updateProgress(int progress, long currentCount) {
        // Only the percentage reaches the callback, through arg1.
        if (isAsync) {
            Message msg = new Message();
            msg.what = CODE_UPDATE_PROGRESS;

            msg.arg1 = progress;
            handler.sendMessage(msg);
        } else {
            updateState(CODE_UPDATE_PROGRESS, progress, 0, null);
        }
    }

    /**
     * 删除下载的临时文件，主要是使用在错误的情况下
     */
    private void deleteFile(String path) {
        // A missing file is not an error here, and a failed delete is ignored.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

}
