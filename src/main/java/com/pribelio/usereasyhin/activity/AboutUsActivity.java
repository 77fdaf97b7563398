/*
 * Screen that shows the about-us page in a WebView under a title bar with a visible back icon. The
 * retry action returns to the content view and reloads the page.
 */
package com.pribelio.usereasyhin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;

public class AboutUsActivity extends BaseActivity {

    /*
     * 元素
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initWebView();
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.aboutus_webview);
        webView.loadUrl("http://dev.api.service.example/html/1000/aboutus.html");
        // Page handling is delegated to AboutUsWebViewClient, which receives this activity.
        webView.setWebViewClient(new AboutUsWebViewClient(this));
    }

    @Override
    protected void setupTitleBar(ImageView leftImgView, TextView title, Button rightBtn, ImageView rightImgView) {
        super.setupTitleBar(leftImgView, title, rightBtn, rightImgView);
        leftImgView.setVisibility(View.VISIBLE);
        title.setText(R.string.about_us);
    }

    @Override
    protected void onRetryClick(View v) {
        showContentView();
        // The null check keeps retry harmless if it fires before initWebView has run.
        if (webView != null) {
            webView.reload();
        }
    }
}
