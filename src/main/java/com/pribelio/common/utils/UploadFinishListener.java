/*
 * Runs when one file upload ends. It logs the outcome as a network record (count 0 on success, 1
 * on failure), passes the result to the task's callback, and then starts the next queued upload if
 * there is one.
 */
package com.pribelio.common.utils;

import com.pribelio.common.upload.FileUploader;

class UploadFinishListener implements FileUploader.UploadCallback {

    final UploadClient client;
    final UploadClient.UploadTask task;

    UploadFinishListener(UploadClient client, UploadClient.UploadTask task) {
        this.client = client;
        this.task = task;
    }

    @Override
    public void onUploadResult(String fileName, String fileUrl, String retFileName, boolean result, long fileLen) {//实际上传上来的回调
        UserOperationRecord.getInstance().addRecord5(
                0,
                result ? 0 : 1,
                0,
                0
        );
        task.uploadCallBack.postUploadResult(fileName, fileUrl, retFileName, result);//回调给调用处
        if (client.taskQueue.size() > 0) {//是否全部执行完上传，执行完就结束
            // This local shadows the task field: it is the new head of the queue, not the task
            // that just finished, so queued uploads run one after another.
            UploadClient.UploadTask task = (UploadClient.UploadTask) client.taskQueue.remove(0);
            client.getUploadService(task);
        }
    }
}
