/*
 * Copies each page title the WebView reports into the activity's share title, after letting the
 * default WebChromeClient handling run first.
 */
package com.pribelio.usereasyhin.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MyWarrantyChromeClient extends WebChromeClient {
    final MyWarrantyActivity activity;

    MyWarrantyChromeClient(MyWarrantyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        this.activity.setShareTitle(title);
    }
}
