/*
 * Shows a page in a WebView with a caller-supplied title. start passes the title and url as intent
 * extras; onCreate reads them from the intent on first launch or from the saved bundle after
 * re-creation, binds the inherited webView and loads the url. setupTitleBar puts the title in the
 * title bar.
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

import com.bbmm.share.R;

public class WebViewActivity extends BaseWebViewActivity {
	
	private String title;
	private String url;
	
	/**
	 * 利用传递参数Url跳转到本页面
	 *
	 */
	public static void start(Activity from, String title, String url){
		Intent intent = new Intent(from, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		from.startActivity(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The first launch uses the intent extras; re-creation uses the values that
		// onSaveInstanceState stored, so a restored page reloads the same url.
		if(savedInstanceState == null){
			title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("url");
		}else{
			title = savedInstanceState.getString("title");
			url = savedInstanceState.getString("url");
		}
		
		setContentView(R.layout.webview_page);
		// The inherited webView field must be set before loadUrl uses it.
		webView = (WebView) findViewById(R.id.webview_page_webview);
		loadUrl(url);
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("url", url);
    }
	
	@Override
	protected void setupTitleBar(ImageView leftIcon, TextView titleView, Button rightButton, ImageView rightIcon) {
		super.setupTitleBar(leftIcon, titleView, rightButton, rightIcon);
    	leftIcon.setVisibility(View.VISIBLE);
    	// title is null if the caller passed no title extra.
    	titleView.setText(title);
    }

}
