/*
 * Uploads a local file or a bitmap to an upload service. When the server accepts it, a copy of the
 * content is kept under a base path chosen by file type, at a path mapped from the address the
 * server returns. uploadFile first submits a GetUploadRequest, and that request's success listener
 * starts an AsyncTask that posts the file; syncUpload does both steps on the calling thread and
 * returns an UploadResult. The task paths report through notifyResult, which adds the requestId
 * fixed at construction.
 */
package com.pribelio.common.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.protocol.GetUploadRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.utils.FileUtil;
import com.pribelio.common.utils.HttpUploadFileUtils;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.common.utils.net.RemoteFileDownload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class FileUploader {

    /**
     * Argument meaning depends on the caller. The upload tasks pass the server address, the file
     * name and the mapped local copy path. The failure listener passes nulls and the source file
     * path.
     */
    public static interface UploadCallback {

        public void onUploadResult(String uploadUrl, String serverPath, String localPath, boolean success, long requestId);
    }

    UploadCallback callback;

    private Context context;

    /**
     * Echoed back unchanged through notifyResult so the caller can match results; the
     * three-argument constructor sets it to 0.
     */
    private final long requestId;

    /**
     * Directory prefix for local copies, chosen by fileType; toLocalPath appends the segment
     * mapped from a server address.
     */
    String basePath;

    public FileUploader(Context context, int fileType, UploadCallback callback) {
        this(context, fileType, callback, 0);
    }

    public FileUploader(Context context, int fileType, UploadCallback callback,long requestId){
        this.callback = callback;
        this.context = context;
        this.requestId = requestId;
        basePath = RemoteFileDownload.getBasePath(fileType);
    }

    /**
     * With a null callback the result is dropped.
     */
    final void notifyResult(String uploadUrl,String remotePath,String localPath,boolean result){
        if (callback != null) {
            callback.onUploadResult(uploadUrl,remotePath,localPath, result,requestId);
        }
    }

    /**
     * Returns once the request is submitted. On success, UploadSuccessListener passes the service
     * address, file name and type from the response to uploadFileAsync. On failure,
     * UploadFailListener reports failure with the source path.
     */
    public void uploadFile(String filePath, int userId, int businessMsgType) {
        GetUploadRequest request = new GetUploadRequest(context);
        request.registerListener(1, new UploadSuccessListener(this,filePath, userId), new UploadFailListener(this,filePath));

        request.setMsgType(businessMsgType);
        request.submit();
    }

    /**
     * Does network I/O on the calling thread. It returns null when the request yields no result,
     * and an ErrorResponse from syncSubmit propagates to the caller.
     */
    public UploadResult syncUpload(String filePath, int userId, int businessMsgType) throws Request.ErrorResponse {
        GetUploadRequest request = new GetUploadRequest(context);
        request.setMsgType(businessMsgType);
        GetUploadRequest.GetUploadResult result = request.syncSubmit();
        // Records an operation entry flagged 1 when no upload info came back and 0 otherwise.
        UserOperationRecord.getInstance().addRecord5(389,result==null?1:0,0,0);
        UploadResult retUploadResult=null;
        if(result!=null) {
            retUploadResult = uploadFileSync(filePath, result.getUploadService(), result.getFileName(), userId, result.getFileType());
            // This second entry is flagged 1 when the file send failed, which shows as a null
            // remote address.
            UserOperationRecord.getInstance().addRecord5(0, retUploadResult.getRemoteAddress() == null ? 1 : 0, 0, 0);
        }
        return retUploadResult;
    }

    /**
     * The post runs in a FileUploadTask off the UI thread, and the result is reported from
     * onPostExecute on the UI thread.
     */
    public void uploadFileAsync(String filePath, String uploadUrl, String filename, int userId,String fileType) {
        UploadParams param = new UploadParams();

        param.filePath = filePath;
        param.uploadUrl = uploadUrl;
        param.fileName = filename;
        param.fileType = fileType;
        param.userId = userId;

        FileUploadTask task = new FileUploadTask(this);
        task.execute(param);
    }

    /**
     * Same send as uploadFileAsync, but on the calling thread; a failure shows up as a null
     * remoteAddress and localPath rather than an exception.
     */
    public UploadResult uploadFileSync(String filePath, String uploadUrl, String filename, int userId,String fileType){
        UploadParams param = new UploadParams();
        param.setFilePath(filePath);
        param.setUploadUrl(uploadUrl);
        param.setFileName(filename);
        param.setUserId(userId);
        param.setFileType(fileType);

        String remoteAddress = sendFile(param, this);
        UploadResult uploadResult = new UploadResult();
        uploadResult.setRemoteAddress(remoteAddress);
        uploadResult.setUploadUrl(uploadUrl);
        uploadResult.setFileName(filename);
        // This local path is mapped from the server address that sendFile copies to, and is null
        // when the send failed.
        uploadResult.setLocalPath(remoteAddress == null ? null : toLocalPath(remoteAddress));
        return uploadResult;
    }

    /**
     * A null bitmap is reported as a failure straight to the callback, without starting a task.
     */
    public void uploadBitmap(Bitmap bitmap, String uploadUrl, String filename, int userId,String fileType) {
        UploadParams param = new UploadParams();

        if(null==bitmap) {
            callback.onUploadResult(uploadUrl,filename,uploadUrl, false,userId);
            return;
        }
        param.bitmap = bitmap;
        param.uploadUrl = uploadUrl;
        param.fileName = filename;
        param.fileType = fileType;
        param.userId = userId;

        startBitmapUpload(param);
    }

    private void startBitmapUpload(UploadParams params) {
        BitmapUploadTask task = new BitmapUploadTask(this);
        task.execute(params);
    }

    /**
     * Used both for where sendFile and sendBitmap write their copy and for the local path reported
     * afterwards, so the two always agree.
     */
    private String toLocalPath(String url) {
        return basePath + FileUtil.mapToLocalFilePathSegment(url);
    }

    /**
     * Posts the file as a multipart form with the user id in both client_id and doctor_id. Any Ret
     * value other than 1 counts as accepted: the file is then copied to toLocalPath(FileAddr) and
     * FileAddr is returned. A Ret of 1, a missing Ret, unparsable JSON or any I/O error returns
     * null after the trace is printed.
     */
    private static String sendFile(UploadParams param, FileUploader uploader) {
        String remoteAddress = null;
        try {
            HttpUploadFileUtils post = new HttpUploadFileUtils(param.uploadUrl);
            post.addTextParameter("client_id", "" + param.userId);
            post.addTextParameter("doctor_id", "" + param.userId);
            post.addTextParameter("file_name", param.fileName);
            post.addTextParameter("file_type", param.fileType);
            HttpUploadFileUtils.UFile file = new HttpUploadFileUtils.UFile();
            file.filePath = param.filePath;
            file.fileName = param.fileName;
            post.addFileParameter("uploadfile", file);
            byte[] result = post.send();

            JSONObject retInfo = new JSONObject(new String(result));

            if (retInfo.getInt("Ret") != 1) {
                String fileAddr = retInfo.optString("FileAddr");

                File f = FileUtil.createWritableFile(uploader.toLocalPath(fileAddr));

                // Opening with false truncates any existing copy. The nested finally blocks close
                // the input first and then the output, even if the copy fails part way.
                FileOutputStream out = new FileOutputStream(f, false);
                try {
                    InputStream in = new FileInputStream(new File(param.filePath));
                    try {
                        byte[] b = new byte[2048];
                        int count = 0;
                        // Copies in 2048-byte chunks until read returns no more bytes.
                        while ((count = in.read(b, 0, b.length)) > 0) {
                            out.write(b, 0, count);
                        }
                    } finally {
                        in.close();
                    }
                    out.flush();
                } finally {
                    out.close();
                }
                remoteAddress = fileAddr;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return remoteAddress;
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 in memory for the post. On acceptance it
     * compresses again straight into the local copy, then recycles the bitmap so the caller can no
     * longer draw it. On failure the bitmap stays usable.
     */
    private static String sendBitmap(UploadParams param, FileUploader uploader) {
        String remoteAddress = null;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        param.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        byte[] buf = os.toByteArray();
        try{
            HttpUploadFileUtils post = new HttpUploadFileUtils(param.uploadUrl);
            post.addTextParameter("client_id",""+param.userId);
            post.addTextParameter("doctor_id",""+param.userId);
            post.addTextParameter("file_name",param.fileName);
            post.addTextParameter("file_type",param.fileType);
            HttpUploadFileUtils.UFile file = new HttpUploadFileUtils.UFile();
            file.fileByteArray = buf;
            file.fileName = param.fileName;
            post.addFileParameter("uploadfile", file);
            byte[] result = post.send();
            LogUtils.d(new String(result));

            JSONObject retInfo = new JSONObject(new String(result));

            if (retInfo.getInt("Ret") != 1) {
                String fileAddr = retInfo.optString("FileAddr");
                File f = FileUtil.createWritableFile(uploader.toLocalPath(fileAddr));

                FileOutputStream out = new FileOutputStream(f, false);
                try {
                    param.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    // Recycling only after the copy is written matters, because compress needs the
                    // pixels.
                    param.bitmap.recycle();
                    param.bitmap = null;
                    out.flush();
                } finally {
                    out.close();
                }
                remoteAddress = fileAddr;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return remoteAddress;
    }

    /**
     * Holds one upload's inputs: the bitmap task reads bitmap, the file paths read filePath.
     */
    public static class UploadParams {
        Bitmap bitmap;
        String filePath;
        String uploadUrl;
        String fileName;
        int userId;
        String fileType;

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }
    }

    /**
     * An inner class, so each instance is tied to an uploader; remoteAddress is its only field
     * with a getter, and that getter is what syncUpload checks.
     */
    public class UploadResult {
        String uploadUrl;
        String remoteAddress;
        String fileName;
        String localPath;
        public UploadResult(){}
        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }

        public String getRemoteAddress() {
            return remoteAddress;
        }

        public void setRemoteAddress(String remoteAddress) {
            this.remoteAddress = remoteAddress;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

    }

    /**
     * Being static, the task holds no hidden reference to the outer object and gets the uploader
     * explicitly. fileName is set in doInBackground and read in onPostExecute, and AsyncTask makes
     * that hand-off visible across threads.
     */
    private static class BitmapUploadTask extends AsyncTask<UploadParams, Integer, String> {

        private FileUploader uploader;

        private String fileName;

        public BitmapUploadTask(FileUploader uploader) {
            super();
            this.uploader = uploader;
        }

        @Override
        protected String doInBackground(UploadParams... params) {
            return runUpload(params);
        }

        @Override
        protected void onPostExecute(String uploadUrl) {
            notifyUploadResult(uploadUrl);
        }

        protected String runUpload(UploadParams... params) {
            // Only the first parameter set is used; any others are ignored.
            UploadParams param = params[0];

            fileName = param.fileName;
            return sendBitmap(param, uploader);

        }

        /**
         * A non-null address means success, so the address, the stored file name and the mapped
         * local path are reported; a null address reports failure with only the file name.
         */
        protected void notifyUploadResult(String uploadUrl) {
            super.onPostExecute(uploadUrl);

            if(uploadUrl!=null) {
                uploader.notifyResult(uploadUrl, fileName,uploader.toLocalPath(uploadUrl), true);
            }else{
                uploader.notifyResult(null, fileName,null, false);
            }
        }
    }

    /**
     * Same flow as BitmapUploadTask, but it sends a file from disk through sendFile.
     */
    private static class FileUploadTask extends AsyncTask<UploadParams, Integer, String> {

        private FileUploader uploader;

        private String fileName;//上传文件名

        public FileUploadTask(FileUploader uploader) {
            this.uploader = uploader;
        }

        @Override
        protected String doInBackground(UploadParams... params) {
            return runUpload(params);
        }

        @Override
        protected void onPostExecute(String uploadUrl) {
            notifyUploadResult(uploadUrl);
        }

        protected String runUpload(UploadParams... params) {
            UploadParams param = params[0];
            fileName = params[0].fileName;
            return sendFile(param, uploader);
        }

        /**
         * A null address means the send failed; otherwise the address and its mapped local copy
         * path are reported as success.
         */
        protected void notifyUploadResult(String uploadUrl) {
            super.onPostExecute(uploadUrl);
            if(uploadUrl!=null) {
                uploader.notifyResult(uploadUrl, fileName,uploader.toLocalPath(uploadUrl), true);
            }else{
                uploader.notifyResult(null, fileName,null, false);
            }

        }
    }
}
