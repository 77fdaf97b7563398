/*
 * Builds display option sets for the image loader that differ in caching, placeholder images,
 * decoding and display effect. Every method builds a new options object from scratch.
 */
package com.pribelio.common.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageLoader的配置信息
 */
public class ImageLoaderOptionUtils {

    /**
     * Caches on disk and in memory and decodes as RGB_565, which uses 2 bytes per pixel instead of
     * 4 but drops alpha; no placeholder images are set.
     */
    public static DisplayImageOptions defaultOption() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .build();
    }

    /**
     * One resource serves as the image while loading, for an empty URI and on failure, and EXIF
     * orientation is applied when decoding.
     */
    public static DisplayImageOptions buildOption(int showRes) {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(showRes)
                .showImageOnFail(showRes)
                .showImageOnLoading(showRes) //设置图片Uri为空或是错误的时候显示的图片
                .considerExifParams(true)
                .build();
    }


    /**
     * placeholderRes goes to showImageForEmptyUri and showImageOnFail, which the other builders give
     * showRes, and showRes goes only to showImageOnLoading.
     */
    public static DisplayImageOptions buildOption(int showRes, int placeholderRes) {
        // Unlike the other builders, this one leaves the bitmap config and EXIF setting at the
        // builder defaults and fades images in over 400 ms.
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(400))
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .showImageOnLoading(showRes) //设置图片Uri为空或是错误的时候显示的图片
                .build();
    }

    /**
     * Same placeholders and decoding as buildOption(int), but nothing is cached, so every display
     * loads again from the source.
     */
    public static DisplayImageOptions unCacheBuildOption(int showRes) {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(showRes)
                .showImageOnFail(showRes)
                .showImageOnLoading(showRes) //设置图片Uri为空或是错误的时候显示的图片
                .considerExifParams(true)
                .build();
    }

    /**
     * Matches buildOption(int) except that it adds a rounded-corner displayer with a radius of 360
     * pixels.
     */
    public static DisplayImageOptions buildCircleOption(int showRes) {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(showRes)
                .showImageOnFail(showRes)
                .showImageOnLoading(showRes) //设置图片Uri为空或是错误的时候显示的图片
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(360))
                .build();
    }

}
