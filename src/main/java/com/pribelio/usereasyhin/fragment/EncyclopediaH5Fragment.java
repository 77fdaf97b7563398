/*
 * Shows one web page inside a WebView, with the URL taken from the fragment arguments. initView()
 * reads the URL and turns on JavaScript, DOM storage, default caching, UTF-8 text and
 * overview-width layout. It then makes the background transparent, loads the page and attaches an
 * EncyclopediaH5WebViewClient built with this fragment. openIntent() lets code in the package
 * start another activity through the WebView's message queue.
 */
package com.pribelio.usereasyhin.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bbmm.share.R;

public class EncyclopediaH5Fragment extends BackHandledFragment {
    private String url;
    private WebView webView;
    /**
     * The URL is stored under "mUrl", the key initView() reads back. No saved-state copy is kept,
     * but Android restores arguments with the fragment.
     */
    public static EncyclopediaH5Fragment newInstance(String url){
        EncyclopediaH5Fragment fragment = new EncyclopediaH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("mUrl",url);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(detachContentView()==null){
            View root = inflater.inflate(R.layout.fragment_encyclopedia_h5, container, false);
            initContentLayout(root);
            initView(root);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    private void initView(View root){
        Bundle bundle = getArguments();
        if(bundle!=null){
            url = bundle.getString("mUrl");
        }

        webView = (WebView) root.findViewById(R.id.encyclopedia_webview);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // The color and the background drawable's alpha are both set to zero, so whatever lies
        // behind the WebView shows through.
        webView.setBackgroundColor(0x00000000);
        webView.getBackground().setAlpha(0);
        webView.loadUrl(url);
        webView.setWebViewClient(new EncyclopediaH5WebViewClient(this));
    }

    /**
     * Hands a link the page cannot show itself (not http) to another app; a link no app takes is
     * dropped.
     */
    void openIntent(Intent intent) {
        // Posting defers the start to the WebView's queue. getActivity() is checked when the
        // runnable runs because the fragment may have been detached by then.
        webView.post(() -> {
            if (getActivity() != null) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
