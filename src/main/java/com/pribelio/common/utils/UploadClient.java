package com.pribelio.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pribelio.common.protocol.GetUploadRequest;
import com.pribelio.common.upload.FileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads files one at a time. For each task the server is first asked where to put the file
 * (GetUploadRequest, answered in UploadSuccessListener / UploadFailListener), then FileUploader
 * posts it there and UploadFinishListener reports the result and starts the next waiting task.
 */
public class UploadClient {

    /**
     * Told once per task: the server address of the file, the server file name, the local copy and
     * whether the upload worked. A failed upload gives nulls.
     */
    public interface UploadCallBack {
        void postUploadResult(String fileUrl, String fileName, String localPath, boolean success);
    }

    public static class UploadTask {
        File filePath;
        int uin;
        /** GetUploadRequest.MSGTYPE_*, also the local cache type (RemoteFileDownload.getBasePath). */
        int fileType;
        UploadCallBack uploadCallBack;

        public void setFilePath(File filePath) {
            this.filePath = filePath;
        }

        public void setUin(int uin) {
            this.uin = uin;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public void setUploadCallBack(UploadCallBack uploadCallBack) {
            this.uploadCallBack = uploadCallBack;
        }
    }

    private static UploadClient instance;

    final Context context;

    /** Tasks waiting for the current upload to end. */
    final List<UploadTask> taskQueue = new ArrayList<UploadTask>();

    private UploadTask currentTask;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UploadClient(Context context) {
        this.context = context;
    }

    public static synchronized UploadClient getUploadInstance(Context context) {
        if (instance == null) {
            instance = new UploadClient(context.getApplicationContext());
        }
        return instance;
    }

    public void addUploadTask(final UploadTask task) {
        final UploadCallBack callBack = task.uploadCallBack;
        task.uploadCallBack = (fileUrl, fileName, localPath, success) -> {
            onTaskEnded(task);
            if (callBack != null) {
                callBack.postUploadResult(fileUrl, fileName, localPath, success);
            }
        };
        if (currentTask == null) {
            getUploadService(task);
        } else {
            taskQueue.add(task);
        }
    }

    /**
     * First stage: asks the server for the upload address of this kind of file.
     */
    void getUploadService(UploadTask task) {
        currentTask = task;
        GetUploadRequest request = new GetUploadRequest(context);
        request.setMsgType(task.fileType);
        request.registerListener(1, new UploadSuccessListener(this, task), new UploadFailListener(this, task));
        request.submit();
    }

    /**
     * Second stage: posts the file to the address the server gave.
     */
    void uploadHttp(UploadTask task, GetUploadRequest.GetUploadResult result) {
        FileUploader uploader = new FileUploader(context, task.fileType, new UploadFinishListener(this, task));
        uploader.uploadFileAsync(task.filePath.getAbsolutePath(), result.getUploadService(),
                result.getFileName(), task.uin, result.getFileType());
    }

    /**
     * After a finished upload UploadFinishListener starts the next task itself; after a failed
     * first stage nothing does, so the next task is started here once that has had its turn.
     */
    private void onTaskEnded(UploadTask task) {
        if (currentTask == task) {
            currentTask = null;
        }
        handler.post(() -> {
            if (currentTask == null && !taskQueue.isEmpty()) {
                getUploadService(taskQueue.remove(0));
            }
        });
    }
}
