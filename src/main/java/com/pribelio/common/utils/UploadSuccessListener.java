package com.pribelio.common.utils;

import com.pribelio.common.protocol.GetUploadRequest;
import com.pribelio.common.protocol.Request;

class UploadSuccessListener implements Request.SuccessResponseListener {

    final UploadClient client;
    final UploadClient.UploadTask task;

    UploadSuccessListener(UploadClient client, UploadClient.UploadTask task) {
        this.client = client;
        this.task = task;
    }

    @Override
    public void onSuccess(int reqId, Object object) {
        handleResult(reqId, (GetUploadRequest.GetUploadResult) object);
    }

    /**
     * Logs 0 when an address came back, 1 when it is null. The HTTP upload starts only with both a
     * result and a file path; without them the caller is told the upload failed.
     */
    public void handleResult(int reqId, GetUploadRequest.GetUploadResult result) {//获取到上传地址的回调
        UserOperationRecord.getInstance().addRecord5(
                389,
                result == null ? 1 : 0,
                0,
                0
        );
        if (result == null || task.filePath == null) {
            task.uploadCallBack.postUploadResult(null, null, null, false);
            return;
        }
        client.uploadHttp(task, result);
    }
}
