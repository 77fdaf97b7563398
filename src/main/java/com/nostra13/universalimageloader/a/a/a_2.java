package com.nostra13.universalimageloader.a.a;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 磁盘缓存实现类需要继承该接口，进行所有的磁盘IO操作
 */
public interface a_2 {
    /**
     * @return 该图片对应的文件
     */
    File get(String imageUri);

    /**
     * 保存图片bitmap到磁盘.
     *
     * @param imageUri 缓存中的uri
     * @param bitmap   待缓存的bitmap
     * @return true-缓存成功; false-缓存失败
     * @throws IOException 如果I/O操作中有异常就抛出.
     */
    boolean save(String imageUri, Bitmap bitmap) throws IOException;

    /**
     * 保存图片的输入流到磁盘
     *
     * @param imageUri     缓存中的uri
     * @param imageStream  待缓存的图片输入流
     * @param listener     保存过程中的回调
     * @return true-缓存成功; false-缓存失败
     * @throws IOException I/O过程中出现异常
     */
    boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;
}
