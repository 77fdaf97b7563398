/*
 * Runs when the request for a log upload address fails. It only logs a network record with count 1
 * and deletes nothing, so the record files stay for a later upload.
 */
package com.pribelio.common.utils;

import com.pribelio.common.protocol.Request;

/**
 * 上传日志请求失败的回调
 */
class UploadRecordFailListener implements Request.FailResponseListener {

    final UserOperationRecord record;

    UploadRecordFailListener(UserOperationRecord record) {
        this.record = record;
    }

    @Override
    public void onFailure(int reqId, int result, int errCode, String errMsg) {
        UserOperationRecord.getInstance().addRecord5(
                390,
                1,
                0,
                0
        );
    }
}
