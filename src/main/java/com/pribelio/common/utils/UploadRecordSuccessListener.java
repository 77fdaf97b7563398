/*
 * Receives the log upload address and logs a network record, with count 0 when a result arrived
 * and 1 when it is null. It then hands the result to UserOperationRecord.uploadRecord, which zips
 * and uploads the pending record files.
 */
package com.pribelio.common.utils;

import com.pribelio.common.protocol.GetUserOpUploadRequest;
import com.pribelio.common.protocol.Request;

/**
 * 获取上传日志的文件名和url后的回调
 */
class UploadRecordSuccessListener implements Request.SuccessResponseListener {

    final UserOperationRecord record;

    UploadRecordSuccessListener(UserOperationRecord record) {
        this.record = record;
    }

    @Override
    public void onSuccess(int reqId, Object object) {
        handleResult(reqId, (GetUserOpUploadRequest.Result) object);
    }

    public void handleResult(int reqId, GetUserOpUploadRequest.Result result) {//获取到上传地址的回调
        UserOperationRecord.getInstance().addRecord5(
                390,
                result == null ? 1 : 0,
                0,
                0
        );
        // A null result makes uploadRecord throw when it reads the file name. The catch prints
        // that error, or any zip or I/O error, and leaves the record files on disk.
        try {
            record.uploadRecord(record.mContext, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
