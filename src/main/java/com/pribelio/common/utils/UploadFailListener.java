/*
 * Handles a failed request for an upload address. It logs a network record with count 1, shows a
 * toast, and reports failure to the task's callback with null names and URL.
 */
package com.pribelio.common.utils;

import android.widget.Toast;

import com.pribelio.common.ResourceIds;
import com.pribelio.common.protocol.Request;

class UploadFailListener implements Request.FailResponseListener {

    final UploadClient client;
    final UploadClient.UploadTask task;

    UploadFailListener(UploadClient client, UploadClient.UploadTask task) {
        this.client = client;
        this.task = task;
    }

    @Override
    public void onFailure(int reqId, int result, int errCode, String errMsg) {
        UserOperationRecord.getInstance().addRecord5(
                389,
                1,
                0,
                0
        );
        // Results above -4 show the generic network-exception string. A result of -4 or lower
        // shows errMsg exactly as passed in.
        if (result > -4) {
            Toast.makeText(
                    client.context,
                    ResourceIds.Strings.network_exception,
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(client.context, errMsg, Toast.LENGTH_SHORT).show();
        }
        task.uploadCallBack.postUploadResult(null, null, null, false);//网络异常回调上传失败
    }
}
