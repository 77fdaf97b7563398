/*
 * Drives the about-us page's WebView and tells the activity which view to show. Every navigation
 * is reloaded in the same view. Each page start clears the failure flag and reports that loading
 * began. The finish or error callback then picks the error view or the content view. The
 * loadFailed flag carries an error seen during a load through to onPageFinished.
 */
package com.pribelio.usereasyhin.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribelio.common.utils.NetWorkUtil;

class AboutUsWebViewClient extends WebViewClient {
    final AboutUsActivity aboutUsActivity;
    private boolean loadFailed;

    AboutUsWebViewClient(AboutUsActivity aboutUsActivity) {
        super();
        this.aboutUsActivity = aboutUsActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link inside this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reset for each page, so an error from an earlier load cannot force the error view for
        // this one.
        loadFailed = false;
        aboutUsActivity.onPageLoadStart();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Without a network, or after a failed load, the error view is shown instead.
        if (loadFailed || !NetWorkUtil.IsNetWorkEnable(view.getContext())) {
            this.aboutUsActivity.showErrorView();
        } else this.aboutUsActivity.showContentView();
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        loadFailed = true;
        this.aboutUsActivity.showErrorView();
    }
}
