package com.pribelio.usereasyhin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.utils.NetWorkUtil;
import com.pribelio.usereasyhin.entity.ShareInfo;
import com.pribelio.usereasyhin.popup.SharePopup;

/**
 * A page around a WebView (the subclass sets webView after setContentView, then calls loadUrl).
 * Links stay in the WebView; while a page loads the state view shows loading, a finished page
 * shows the content (or the error state when offline or the load failed), and the reload button
 * reloads. The title bar's right icon is the share button (onShareClick), which opens a
 * SharePopup.
 */
public class BaseWebViewActivity extends BaseActivity {

    protected WebView webView;
    /** Shown by subclasses for a page that is no article (view_empty of their layout). */
    protected View emptyView;
    /** The title bar's right icon, the share button. */
    protected View shareButton;
    /** Page name for the statistics agent. */
    protected String pageId;
    /** A local image to share instead of the page. */
    protected String shareImagePath;
    /** What the page itself offers to share, if anything. */
    protected ShareInfo shareData;
    /** The last share popup shown. */
    protected SharePopup sharePopup;

    private String currentUrl;
    protected boolean loadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageId = getClass().getSimpleName();
    }

    /** The layout's view_empty, if it has one, is the empty view. */
    @Override
    public void setContentView(int layoutResID, boolean withTitle) {
        super.setContentView(layoutResID, withTitle);
        emptyView = findViewById(R.id.view_empty);
    }

    @Override
    protected void setupTitleBar(ImageView back, TextView title, Button rightButton, ImageView rightIcon) {
        super.setupTitleBar(back, title, rightButton, rightIcon);
        shareButton = rightIcon;
    }

    // ---------------------------------------------------------------- loading

    /** Loads url into webView, which the subclass has set. */
    protected void loadUrl(String url) {
        currentUrl = url;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new PageClient());
        resetState();
        webView.loadUrl(url);
    }

    /** Shows the loading state again, before a reload. */
    protected void resetState() {
        showLoadingView();
    }

    /** Loads the last url again. */
    protected void reloadPage() {
        if (webView == null) {
            return;
        }
        resetState();
        if (TextUtils.isEmpty(webView.getUrl()) && currentUrl != null) {
            webView.loadUrl(currentUrl);
        } else {
            webView.reload();
        }
    }

    /** A page has finished: its content, or the error state when offline or the load failed. */
    protected void onPageFinished(WebView view, String url) {
        if (NetWorkUtil.IsNetWorkEnable(view.getContext()) && !loadFailed) {
            showContentView();
        } else {
            showErrorView();
        }
    }

    @Override
    protected void onRetryClick(View v) {
        reloadPage();
    }

    @Override
    protected void scrollToTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    /** A doctor loaded for the page (requestType is the caller's, tag the request's). */
    protected void onDoctorLoaded(int requestType, int tag, Doctor doctor) {
    }

    @Override
    protected void onDestroy() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadFailed = false;
            onPageLoadStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BaseWebViewActivity.this.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadFailed = true;
            showErrorView();
        }
    }

    // ---------------------------------------------------------------- sharing

    /** The right icon of the title bar. */
    @Override
    protected void showMoreMenu(View v) {
        onShareClick(v);
    }

    /** The share button; subclasses choose what to share. */
    protected void onShareClick(View v) {
    }

    /**
     * Opens the share popup for a link. A null listener means this page, when it listens for
     * share results.
     */
    public void share(SharePopup.OnShareActionListener listener, String desc, String title, String imageUrl, String url) {
        SharePopup popup = new SharePopup(this, listenerOrSelf(listener));
        popup.setTitle(title);
        popup.setText(desc);
        popup.setImageUrl(imageUrl);
        popup.setUrl(url);
        showPopup(listener, popup);
    }

    public void share(SharePopup.OnShareActionListener listener, ShareInfo info) {
        share(listener, info.desc, info.title, info.image, info.url);
    }

    /** Shares an image alone, with the page title. */
    public void shareImage(SharePopup.OnShareActionListener listener, String imagePath) {
        String title = webView == null ? null : webView.getTitle();
        share(listener, title, title, imagePath, null);
    }

    /** Shows a popup built earlier (again). */
    public void showPopup(SharePopup.OnShareActionListener listener, SharePopup popup) {
        sharePopup = popup;
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private SharePopup.OnShareActionListener listenerOrSelf(SharePopup.OnShareActionListener listener) {
        if (listener == null && this instanceof SharePopup.OnShareActionListener) {
            return (SharePopup.OnShareActionListener) this;
        }
        return listener;
    }
}
