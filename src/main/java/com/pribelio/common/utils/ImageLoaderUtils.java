package com.pribelio.common.utils;

import android.widget.ImageView;

import com.pribelio.common.ResourceIds;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

/**
 * ImageLoader
 */
public class ImageLoaderUtils {

    public static void loaderAvatar(String url, ImageView imageView) {
        loaderImage(url, imageView, ResourceIds.Mipmap.pic_loading);
    }

    public static void loaderAvatar(String url, ImageView imageView, int loadingRes) {
        loaderImage(url, imageView, loadingRes);
    }

    public static void loaderImage(String url, ImageView imageView) {
        loaderImage(url, imageView, ResourceIds.Mipmap.pic_loading);
    }

    public static void loaderImage(String url, ImageView imageView, int resId) {
        loaderImage(url, imageView, ImageLoaderOptionUtils.buildOption(resId));
    }

    /**
     * Uses buildOption(resId), so the same resource is passed to all three resource setters.
     */
    public static void loaderImage(String url, ImageView imageView, int resId, com.nostra13.universalimageloader.core.d.a imageLoadingListener) {
        loaderImage(url, imageView, ImageLoaderOptionUtils.buildOption(resId), imageLoadingListener);
    }

    public static void loaderImage(String url, ImageView imageView, c_2 imageOptions) {
        loaderImage(url, imageView, imageOptions, null);
    }

    /**
     * The url is tagged on the view before loading starts, so the tag always holds the latest
     * requested url, null included.
     */
    public static void loaderImage(String url, ImageView imageView, c_2 imageOptions, com.nostra13.universalimageloader.core.d.a imageLoadingListener) {
        imageView.setTag(ResourceIds.Id.image_tag, url);
        d_2.a().a(url, imageView, imageOptions, imageLoadingListener);
    }

}
