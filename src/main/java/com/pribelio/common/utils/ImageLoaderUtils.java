/*
 * Routes every image display call through one method that tags the view with its URL and hands the
 * request to the shared loader instance. The other overloads only fill in a default placeholder,
 * build options from a resource id, or pass a null listener.
 */
package com.pribelio.common.utils;

import android.widget.ImageView;

import com.pribelio.common.ResourceIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageLoader
 */
public class ImageLoaderUtils {

    /**
     * The avatar overloads load the same way as ordinary images; no avatar-specific options are
     * applied.
     */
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

    public static void loaderImage(String url, ImageView imageView, int resId, com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener) {
        loaderImage(url, imageView, ImageLoaderOptionUtils.buildOption(resId), imageLoadingListener);
    }

    public static void loaderImage(String url, ImageView imageView, DisplayImageOptions imageOptions) {
        loaderImage(url, imageView, imageOptions, null);
    }

    public static void loaderImage(String url, ImageView imageView, DisplayImageOptions imageOptions, com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener) {
        // The URL is stored under a keyed tag before loading starts, so the view's tag holds the
        // URL most recently requested for it; imageView must not be null.
        imageView.setTag(ResourceIds.Id.image_tag, url);
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions, imageLoadingListener);
    }

}
