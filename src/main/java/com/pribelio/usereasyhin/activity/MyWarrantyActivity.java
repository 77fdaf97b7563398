/*
 * Shows a fixed warranty web page in a WebView screen with back and share icons in the title bar.
 * The page title can be recorded in shareData through setShareTitle. Pressing share sends that
 * stored title together with the page address, and only once shareData exists.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.usereasyhin.entity.ShareInfo;

/**
 * 我的保修
 */
public class MyWarrantyActivity extends BaseWebViewActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyWarrantyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webView is assigned from the layout before loadUrl and setWebChromeClient use it.
        setContentView(R.layout.activity_my_warranty);
        webView = (WebView) findViewById(R.id.web_view);
        loadUrl("http://api.company.example/p/webapp/app_client/skip_to_insur.html");
        // The chrome client gets this activity. setShareTitle is package-private, so classes in
        // this package can reach it.
        webView.setWebChromeClient(new MyWarrantyChromeClient(this));
    }

    /**
     * Creates shareData if it is absent. A null or empty title keeps the previous one.
     */
    void setShareTitle(String title) {
        if (shareData == null)
            shareData = new ShareInfo();
        if (!TextUtils.isEmpty(title)) {
            shareData.title = title;
        }
    }

    /**
     * Unlike the tips screen, the share icon is made visible here straight away rather than after
     * the page loads.
     */
    @Override
    protected void setupTitleBar(ImageView backImage, TextView headerTitle, Button rightBtn, ImageView shareIcon) {
        super.setupTitleBar(backImage, headerTitle, rightBtn, shareIcon);
        headerTitle.setText(R.string.my_warranty);
        backImage.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setImageResource(R.mipmap.ic_share);
    }

    @Override
    protected void onBackClick(View v) {
        super.onBackClick(v);
        finish();
    }


    @Override
    protected void onShareClick(View v) {
        super.onShareClick(v);
        // Sharing does nothing until shareData exists. Description and image are cleared on every
        // share, so only the title carries over.
        if (shareData != null) {
            shareData.desc = "";
            shareData.image = "";
            // The share link is set to the same address that onCreate loads.
            shareData.url = "http://api.company.example/p/webapp/app_client/skip_to_insur.html";
            LogUtils.d(shareData.toString());
            share(null, shareData);
        }
    }
}
