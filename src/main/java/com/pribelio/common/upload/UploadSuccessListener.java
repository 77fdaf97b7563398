/*
 * Continues the asynchronous upload once the upload-info request succeeds. It hands the stored
 * file path and user id, together with the service address, file name and type from the response,
 * to FileUploader.uploadFileAsync, which posts the file in the background.
 */
package com.pribelio.common.upload;

import com.pribelio.common.protocol.GetUploadRequest;
import com.pribelio.common.protocol.Request;

class UploadSuccessListener implements Request.SuccessResponseListener<GetUploadRequest.GetUploadResult> {

    final FileUploader uploader;

    final String filePath;

    final int userId;

    UploadSuccessListener(FileUploader uploader,String filePath, int userId) {
        this.uploader = uploader;
        this.filePath = filePath;
        this.userId = userId;
    }

    @Override
    public void onSuccess(int errCode, GetUploadRequest.GetUploadResult result) {
        // errCode is not checked; being called is taken as success.
        handleSuccess(errCode,result);
    }

    public void handleSuccess(int errCode, GetUploadRequest.GetUploadResult result){
        // userId is sent as client_id and doctor_id. The result must not be null.
        uploader.uploadFileAsync(filePath, result.getUploadService(), result.getFileName(), userId,result.getFileType());
    }
}
