/*
 * Builds and sends a multipart/form-data POST to one URL and returns the raw response body as
 * bytes. A caller fills the instance's text and file maps, then calls send. Send opens the
 * connection, writes every file part, then every text part, then the closing delimiter, and reads
 * the reply. The maps persist across sends until clearAllParameters, so one instance can repeat
 * the same upload, while the connection and stream fields are replaced on each send.
 */
package com.pribelio.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 上传文件的工具
 * multipart/form-data
 */
public class HttpUploadFileUtils {

    /**
     * Each part begins with "--" plus this boundary, and the closing line adds "--". The random
     * suffix keeps the delimiter from appearing in the uploaded content.
     */
    private static final String BOUNDARY = "--------" + UUID.randomUUID().toString(); // 数据分隔线


    /**
     * A file to upload: when fileByteArray is non-null it is sent as is and filePath is ignored,
     * otherwise the file at filePath is read whole into memory; fileName only goes into the part
     * header.
     */
    public static class UFile {
        public String fileName;
        public String filePath;
        public byte[] fileByteArray;
    }

    private URL mUrl;
    /**
     * Keys are form field names, so adding the same key twice keeps only the last value, and
     * HashMap order means parts go out in no fixed order.
     */
    private Map<String, String> mTextParams = new HashMap<String, String>();
    private Map<String, UFile> mFileParams = new HashMap<String, UFile>();
    /**
     * Set anew by each send; writeFileParams, writeStringParams and paramsEnd all write through
     * this stream, so they only work inside send.
     */
    private DataOutputStream mOutputStream;
    private HttpURLConnection mConnection;

    /**
     * @param url 上传路径,参数请一定要加上http://
     */
    public HttpUploadFileUtils(String url) throws Exception {
        mUrl = new URL(url);
    }

    public void setUrl(String url) throws Exception {
        mUrl = new URL(url);
    }

    /**
     * 普通的key、value参数
     */
    public void addTextParameter(String key, String value) {
        mTextParams.put(key, value);
    }

    /**
     * 添加需要上传的文件
     */
    public void addFileParameter(String key, UFile uFile) {
        mFileParams.put(key, uFile);
    }

    /**
     * 清空所有添加的参数
     */
    public void clearAllParameters() {
        mTextParams.clear();
        mFileParams.clear();
    }

    /**
     * 上传参数和文件，并获取响应
     *
     * @return 返回服务端响应结果
     */
    public byte[] send() throws Exception {
        // 建立http请求
        initConnection();
        try {
            // A connect timeout surfaces as a RuntimeException with no message; other connect
            // failures propagate unchanged.
            mConnection.connect();
        } catch (SocketTimeoutException e) {
            throw new RuntimeException();
        }
        try {
            mOutputStream = new DataOutputStream(mConnection.getOutputStream());
            // 写入数据
            writeFileParams();
            writeStringParams();
            // 参数结束
            paramsEnd();
            // 予以执行
            mOutputStream.flush();
            InputStream in = mConnection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int ch;
            // Reads the reply one byte at a time until end of stream, holding the whole body in
            // memory.
            while ((ch = in.read()) != -1) {
                buffer.write(ch);
            }
            in.close();
            return buffer.toByteArray();
        } finally {
            // Runs on success and on any failure after connect, so the connection is released
            // either way.
            mConnection.disconnect();
        }
    }

    private void initConnection() throws Exception {

        mConnection = (HttpURLConnection) mUrl.openConnection();
        mConnection.setDoOutput(true);
        mConnection.setUseCaches(false);
        // Only the connect step is bounded, at 10 seconds; no read timeout is set here.
        mConnection.setConnectTimeout(10000);
        mConnection.setRequestMethod("POST");

        // The boundary in this header must match the one written before each part.
        mConnection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + BOUNDARY);
    }

    private void writeStringParams() throws Exception {
        for (Map.Entry<String, String> entry : mTextParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each text part has only a Content-Disposition header, a blank line, then the value.
            mOutputStream.writeBytes("--" + BOUNDARY + "\r\n");
            mOutputStream.writeBytes("Content-Disposition: form-data; "
                    + "name=\"" + key + "\"" + "\r\n");
            mOutputStream.writeBytes("\r\n");
            // The value is URL-encoded, so for example "a b" reaches the server as "a+b" and must
            // be decoded there.
            mOutputStream.writeBytes(encode(value) + "\r\n");
        }
    }

    private void writeFileParams() throws Exception {
        for (Map.Entry<String, UFile> entry : mFileParams.entrySet()) {
            String key = entry.getKey();
            UFile params = entry.getValue();
            mOutputStream.writeBytes("--" + BOUNDARY + "\r\n");
            mOutputStream.writeBytes("Content-Disposition: form-data; "
                    + "name=\"" + key + "\"; filename=\"" + encode(params.fileName) + "\"\r\n");
            mOutputStream.writeBytes("Content-Type: application/octet-stream\r\n");
            mOutputStream.writeBytes("\r\n");
            if (params.fileByteArray != null) {
                mOutputStream.write(params.fileByteArray);
            } else {
                mOutputStream.write(getBytes(params.filePath));
            }
            mOutputStream.writeBytes("\r\n");
        }
    }

    private byte[] getBytes(String fileName) throws Exception {
        FileInputStream in = new FileInputStream(new File(fileName));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        // Writes only the count each read returned, so the last partial 1 KB chunk adds no
        // padding.
        while ((length = in.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, length);
        }
        in.close();
        return byteArrayOutputStream.toByteArray();
    }

    private void paramsEnd() throws Exception {
        // The closing delimiter is the boundary with a trailing "--"; no part may follow it.
        mOutputStream.writeBytes("--" + BOUNDARY + "--\r\n");
        mOutputStream.writeBytes("\r\n");
    }

    private String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }
}
