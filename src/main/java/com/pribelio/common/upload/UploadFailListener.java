/*
 * Reports a failed upload-info request to the FileUploader's callback as a failure, with null
 * address and server path, passing back only the source file path it was built with.
 */
package com.pribelio.common.upload;

import com.pribelio.common.protocol.Request;

class UploadFailListener implements Request.FailResponseListener {

    final FileUploader uploader;

    final String filePath;

    UploadFailListener(FileUploader uploader, String filePath) {
        this.uploader = uploader;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(int internalCode, int businessCode, int httpCode, String message) {
        uploader.notifyResult(null,null,filePath, false);
    }
}
