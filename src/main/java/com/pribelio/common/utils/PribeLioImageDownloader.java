/*
 * Image downloader for Universal Image Loader that, for HTTP and HTTPS URIs, requests a download
 * key through GetDownloadKeyRequest and appends it to the URL before fetching. File, content,
 * assets and drawable URIs go unchanged to the base class loaders, and any other scheme throws
 * UnsupportedOperationException. The key request is made each time a network stream is opened.
 */
package com.pribelio.common.utils;

import android.content.Context;

import com.pribelio.common.protocol.GetDownloadKeyRequest;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class PribeLioImageDownloader extends BaseImageDownloader {
    public PribeLioImageDownloader(Context context) {
        super(context);
    }

    public PribeLioImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        switch (ImageDownloader.Scheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                return getStreamFromNetwork(requestReadUrl(imageUri), extra);
            case FILE:
                return getStreamFromFile(imageUri, extra);
            case CONTENT:
                return getStreamFromContent(imageUri, extra);
            case ASSETS:
                return getStreamFromAssets(imageUri, extra);
            case DRAWABLE:
                return getStreamFromDrawable(imageUri, extra);
            default:
                return getStreamFromOtherSource(imageUri, extra);
        }
    }

    /**
     * 请求数据地址
     *
     * @param filePath 文件地址
     * @return 返回要访问的地址
     */
    private String requestReadUrl(String filePath) {
        GetDownloadKeyRequest headRequest = new GetDownloadKeyRequest(context, filePath);
        try {
            String downKey = headRequest.syncSubmit();
            if (downKey != null) {
                // The key is appended directly with no separator. If syncSubmit throws or returns
                // null, the original URL is used.
                filePath += downKey;
            }
        } catch (Exception e) {
        }
        return filePath;
    }

    @Override
    public InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        throw new UnsupportedOperationException("无效的图片地址：" + imageUri);
    }
}
