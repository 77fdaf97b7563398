/*
 * Static helpers for local storage: checking external storage, locating cache directories through
 * Universal Image Loader's StorageUtils, creating files for camera captures, mapping URLs to cache
 * paths and writing a Bitmap as JPEG. mapToLocalFilePathSegment combines a CRC32 bucket with an
 * MD5 hex name, and PribeLioDiscCache uses it to lay out its cache.
 */
package com.pribelio.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.utils.net.RemoteFileDownload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/**
 * 主要是作用是与文件相关的
 */
public class FileUtil {
    public static final String DIR_NAME = "/pribelio";

    public static final String IMAGE_FILE_NAME = "avatar.jpg";

    private static String pribelioBasePath;


    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts, so read-only media returns false.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 得到EasyHin缓存文件地址
     */
    public static String getEHCacheFilePath(String cacheDir) {
        // Same directory as getEHCacheFile, as an absolute path with a trailing slash so that a
        // file name can be appended directly.
        return com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(
                BasePribeLioApp.getInstance(), cacheDir).getAbsolutePath()
                + "/";
    }

    /**
     * 得到EasyHin缓存文件路径
     */
    public static File getEHCacheFile(String cacheDir) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(
                BasePribeLioApp.getInstance(), cacheDir);
    }

    /**
     * 获取基本的缓存路径
     */
    public static File getBaseCacheFile() {
        // Passing true lets StorageUtils prefer external storage when it is available.
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(
                BasePribeLioApp.getInstance(), true);
    }

    /**
     * 获取基本的缓存路径文件夹
     */
    public static String getBaseCacheFilePath() {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(
                BasePribeLioApp.getInstance(), true).getAbsolutePath();
    }

    /**
     * 打开相机的空image路径
     */
    public static File getTakeCameraFile() {
        // The current time in milliseconds names the file, so two calls in the same millisecond
        // get the same file.
        long now = System.currentTimeMillis();
        File dir = new File(RemoteFileDownload.getBasePath(8));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File f = new File(dir, now + ".jpg");
        try {
            // An empty file is created up front; a failure is only logged and the File is returned
            // anyway.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * 映射本地文件到path
     */
    public static String mapToLocalFilePathSegment(String url) {
        //返回一个校验和for指定输入字节流。
        CRC32 crc32 = new CRC32();
        //使当前校验和进入指定值。
        crc32.update(url.getBytes());
        // CRC32 modulo 256 gives a bucket from 0 to 255, written as two hex digits, so cache files
        // spread over at most 256 subdirectories. For example, a value of 10 gives 0a/ followed by
        // the URL's MD5, and 200 gives c8/.
        final int maxDirectoryEntryCount = 256;

        long crc32Value = crc32.getValue() % maxDirectoryEntryCount;
        StringBuilder sb = new StringBuilder();
        if (crc32Value < 16) {
            sb.append("0");
        }
        sb.append(Long.toHexString(crc32Value)).append("/");
        sb.append(md5(url));
        return sb.toString();
    }

    /**
     * Lowercase hex of the MD5 digest, two characters per byte, 32 in total.
     */
    private static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        StringBuffer hex = new StringBuffer("");
        for (int i = 0; i < hash.length; i++) {
            int value = hash[i];
            // Bytes are signed, so adding 256 turns -1 into 255, which prints as ff. Values below
            // 16 get a leading zero, so 5 becomes 05.
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(value));
        }
        return hex.toString();
    }

    /**
     * 创建文件，父目录或文件不存在时先创建
     */
    public static File createWritableFile(String dir) throws IOException {
        File file = new File(dir);
        File parentFile = file.getParentFile();
        // The path needs a parent component; missing parent directories are created before the
        // file itself.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        return file.delete();
    }

    /**
     * 保存bitmap
     */
    public static int saveBitmap(Bitmap bitmap, String paramString) {
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        // 0 means the JPEG was written and closed; -1 means compress returned false or an
        // IOException occurred.
        int result = -1;//返回的状态
        try {
            fileOutputStream = new FileOutputStream(paramString);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // Quality 100 is the highest JPEG quality setting.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream) ? 0 : -1;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                }
                // A flush or close error also turns the result into -1.
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                    return result;
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = -1;
                return result;
            }
        }
        return result;
    }

}
