/*
 * Finishes a log upload. The temporary zip is marked for deletion when the VM exits. On success
 * the zipped record files are deleted and the interval timer restarts; on failure a failure record
 * is logged and the files are kept.
 */
package com.pribelio.common.utils;

import com.pribelio.common.upload.FileUploader;

import java.io.File;

/**
 * 记录文件上传完成的回调
 */
class UploadRecordFinishListener implements FileUploader.UploadCallback {

    final UserOperationRecord record;
    final File file;
    final File[] files;

    UploadRecordFinishListener(UserOperationRecord record, File file, File[] files) {
        this.record = record;
        this.file = file;
        this.files = files;
    }

    @Override
    public void onUploadResult(String fileName, String fileUrl, String retFileName, boolean result, long fileLen) {//实际上传上来的回调
        file.deleteOnExit();//删除临时文件
        // On failure startTime is not reset, so the next timing() call is already past the limit
        // and tries again.
        if (result){
            record.deleteFiles(files);
            // Resetting startTime here is the only thing that pushes the next automatic rotation
            // and upload two hours later.
            record.startTime = record.getCurrentTimeSecond();
            UserOperationRecord.getInstance().addRecord5(
                    0,
                    0,
                    0,
                    0);
        } else {
            UserOperationRecord.getInstance().addRecord5(
                    0,
                    1,
                    0,
                    0);
        }
    }
}
