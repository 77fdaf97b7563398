/*
 * Rounds the corners of an article cover after the universal image loader finishes loading it into
 * an ImageView. Only the completion callback does any work. The start, failure and cancel
 * callbacks leave the view as the loader set it. On completion the listener reads the bitmap back
 * from the view's current drawable and replaces it with a rounded copy.
 */
package com.pribelio.usereasyhin.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pribelio.common.utils.BitmapTool;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 文章封面圆角图片加载监听器
 */
class RoundedCoverLoadListener implements ImageLoadingListener {

    final KnowledgeAdapter adapter;

    RoundedCoverLoadListener(KnowledgeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (view != null && view instanceof ImageView) {
            ImageView coverView = (ImageView) view;
            // The bitmap argument is ignored. The view's drawable is cast to BitmapDrawable to
            // reach the bitmap the loader just displayed.
            Bitmap temp = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            coverView.setImageBitmap(BitmapTool.getRoundedCornerBitmap(temp, 0.1f));
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
