package com.pribelio.common.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.c_2;

/**
 * ImageLoader的配置信息
 */
public class ImageLoaderOptionUtils {

    /**
     * Every builder here returns a new option object on each call.
     */
    public static c_2 defaultOption() {
        return new c_2.a()
                .b(true)
                .a(Bitmap.Config.RGB_565)
                .a(true)
                .a();
    }

    public static c_2 buildOption(int showRes) {
        return new c_2.a()
                .b(true)
                .a(true)
                .a(Bitmap.Config.RGB_565)
                .b(showRes)
                .c(showRes)
                .a(showRes) //设置图片Uri为空或是错误的时候显示的图片
                .c(true)
                .a();
    }


    /**
     * placeholderRes goes to the two int setters that the other builders give showRes, and showRes
     * goes only to a(int).
     */
    public static c_2 buildOption(int showRes, int placeholderRes) {
        return new c_2.a()
                .b(true)
                .a(true)
                .a(new com.nostra13.universalimageloader.core.b.b(400))
                .b(placeholderRes)
                .c(placeholderRes)
                .a(showRes) //设置图片Uri为空或是错误的时候显示的图片
                .a();
    }

    /**
     * Same calls as buildOption(int), except the first two boolean setters get false.
     */
    public static c_2 unCacheBuildOption(int showRes) {
        return new c_2.a()
                .b(false)
                .a(false)
                .a(Bitmap.Config.RGB_565)
                .b(showRes)
                .c(showRes)
                .a(showRes) //设置图片Uri为空或是错误的时候显示的图片
                .c(true)
                .a();
    }

    /**
     * Matches buildOption(int), plus one extra displayer-style argument of 360.
     */
    public static c_2 buildCircleOption(int showRes) {
        return new c_2.a()
                .b(true)
                .a(true)
                .a(Bitmap.Config.RGB_565)
                .b(showRes)
                .c(showRes)
                .a(showRes) //设置图片Uri为空或是错误的时候显示的图片
                .c(true)
                .a(new com.nostra13.universalimageloader.core.b.c(360))
                .a();
    }

}
