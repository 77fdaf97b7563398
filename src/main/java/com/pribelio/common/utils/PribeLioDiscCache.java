/*
 * Disk cache for Universal Image Loader that stores each image under a path from
 * FileUtil.mapToLocalFilePathSegment: one of up to 256 two-hex-digit subdirectories, followed by
 * the URI's MD5. getFile creates the cache directory and the bucket subdirectory when they are
 * missing, so callers can write to the returned file directly.
 */
package com.pribelio.common.utils;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;

import java.io.File;

/**
 * 磁盘缓存的一个子类，目的是为了能按自己所需要的路径去存取本地文件。
 */
public class PribeLioDiscCache extends BaseDiskCache {


    public PribeLioDiscCache(File cacheDir) {
        super(cacheDir);
    }

    public PribeLioDiscCache(File cacheDir, File reserveCacheDir) {
        super(cacheDir, reserveCacheDir);
    }

    public PribeLioDiscCache(File cacheDir, File reserveCacheDir, com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }

    @Override
    protected File getFile(String imageUri) {
        String fileName = FileUtil.mapToLocalFilePathSegment(imageUri);
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        File file = new File(this.cacheDir, fileName);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file;
    }
}
