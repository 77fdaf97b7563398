/*
 * Shows a disease article in a WebView, with a share action in the title bar. The page URL and
 * share image URL come from the launching intent, or after recreation from the state that
 * onSaveInstanceState writes. When a page finishes loading, the title bar takes the page title and
 * shows share, provided the network is up and the load did not fail. Sharing sends shareImagePath
 * as an image when it is set, and otherwise a link share built from the title, imageUrl and url.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.StatAgent;
import com.bbmm.share.R;
import com.pribelio.common.utils.NetWorkUtil;
import com.pribelio.usereasyhin.popup.SharePopup;

public class DiseaseDetailsActivity extends BaseWebViewActivity implements SharePopup.OnShareActionListener {

    public static void start(Activity activity, String url, String imageUrl) {
        Intent intent = new Intent(activity, DiseaseDetailsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("image_url", imageUrl);
        activity.startActivity(intent);
    }

    private String url;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Saved state takes precedence over the intent, so a recreated screen reloads the URL it
        // was showing.
        if (savedInstanceState == null) {
            url = intent.getStringExtra("url");
            imageUrl = intent.getStringExtra("image_url");
        }else {
            url = savedInstanceState.getString("url");
            imageUrl = savedInstanceState.getString("image_url");
        }
        setContentView(R.layout.activity_disease_detail);
        // webView is the base class field; it has to be set before loadUrl runs and before the
        // chrome client is attached.
        webView = (WebView) findViewById(R.id.webview);
        loadUrl(url);
        DiseaseDetailsChromeClient client = new DiseaseDetailsChromeClient(this);
        webView.setWebChromeClient(client);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        // Without connectivity, or after a failed load, the error view is shown instead of the
        // page, title and share button.
        if (NetWorkUtil.IsNetWorkEnable(view.getContext()) && !loadFailed) {
            showContentView();
            titleText.setText(webView.getTitle());
            shareButton.setVisibility(View.VISIBLE);
            StatAgent.onEvent(this.pageId, "1");
        } else {
            showErrorView();
        }
    }

    /**
     * Stores both URLs so onCreate can restore them after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("url",url);
        savedInstanceState.putString("image_url",imageUrl);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The menu button becomes a visible share icon beside the back button.
     */
    @Override
    protected void setupTitleBar(ImageView backButton, TextView titleText, Button shareButton, ImageView menuButton) {
        super.setupTitleBar(backButton, titleText, shareButton, menuButton);
        backButton.setVisibility(View.VISIBLE);
        menuButton.setImageResource(R.mipmap.ic_share);
        menuButton.setBackgroundResource(R.drawable.selector_menu_item);
        menuButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onShareClick(View v) {
        super.onShareClick(v);
        if (shareImagePath != null) {
            shareImage(null, shareImagePath);
        } else {
            String title = titleText.getText().toString();
            share(this, title + "怎么办？示例健康认证名医为你解答", title, imageUrl, url);
        }
    }

    /**
     * Retry shows the loading dialog and reloads the current page; onPageFinished then chooses
     * between the content view and the error view.
     */
    @Override
    protected void onRetryClick(View v) {
        showLoadingDialog();
        webView.reload();
    }

    @Override
    public void onShareChannelSelected(int channel) {

    }

    @Override
    public void onShareSuccess() {

    }
}
