package com.pribelio.usereasyhin.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribelio.common.utils.NetWorkUtil;

/**
 * Drives the fragment's state view from page events and sends URLs that are not http out as
 * intents.
 */
class EncyclopediaH5WebViewClient extends WebViewClient {

    final EncyclopediaH5Fragment fragment;
    private boolean loadFailed;

    EncyclopediaH5WebViewClient(EncyclopediaH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadFailed = false;
        fragment.showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // A failed load keeps the no-network view that onReceivedError showed.
        if (NetWorkUtil.IsNetWorkEnable(view.getContext()) && !loadFailed) {
            fragment.showEmpty();
        } else {
            fragment.showNoNetwork();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        loadFailed = true;
        fragment.showNoNetwork();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL that does not start with "http" is sent out as an ACTION_VIEW intent. Returning
        // true keeps the WebView from loading it itself.
        if (url.startsWith("http") || url.startsWith("https")) {
            return false;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.openIntent(intent);
            return true;
        }
    }


}
