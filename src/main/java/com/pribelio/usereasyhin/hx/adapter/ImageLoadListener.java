/*
 * Receives image-loader callbacks for one image row and, once the bitmap arrives, hands it to the
 * adapter together with the view, URL, message and local path captured at construction.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
        final MessageAdapter adapter;

        final ImageView imageView;

        final String url;

        final EMMessage message;

        final String localPath;

        /**
         * All five values are fixed here, so one listener serves exactly one load request for one
         * message.
         */
        ImageLoadListener(MessageAdapter adapter, ImageView imageView, String url, EMMessage message, String localPath) {
            this.adapter = adapter;
            this.imageView = imageView;
            this.url = url;
            this.message = message;
            this.localPath = localPath;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        // 图片加载完成
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            // The captured imageView and url are passed rather than the callback's imageUri and
            // view arguments, so the adapter gets the values chosen when the load was requested.
            adapter.handleImageMessage(imageView, bitmap, url, message, localPath);
        }

        // 图片加载失败
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
    }
