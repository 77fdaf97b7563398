/*
 * Shows a web page whose URL, title, summary and avatar arrive as intent extras, and offers to
 * share it. onCreate reads the four strings from the intent, or from the saved state after
 * recreation, then loads the URL into the inherited WebView.
 */
package com.pribelio.usereasyhin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.net.NetUtils;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.utils.WebViewHelper;

import org.apache.http.util.TextUtils;

public class EHEventActivity  extends BaseWebViewActivity implements WebViewHelper.Callback {

    private String url;
    private String title;
    private String content;
    private String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xg_notification);

        // These fields come from the intent on first creation and from the saved state after.
        Bundle source = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        // A null bundle leaves all four fields null, and loadUrl is then called with a null url.
        if (source != null) {
            url = source.getString("url");
            title = source.getString("title");
            content = source.getString("content");
            avatar = source.getString("avatar");
        }
        loadWebPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back by onCreate on recreation, under the intent's keys.
        outState.putString("url", url);
        outState.putString("title", title);
        outState.putString("content", content);
        outState.putString("avatar", avatar);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupTitleBar(ImageView backBtn, TextView titleNameTv, Button moreMenu, ImageView moreAction) {
        super.setupTitleBar(backBtn, titleNameTv, moreMenu, moreAction);
        backBtn.setVisibility(View.VISIBLE);
        titleNameTv.setText(R.string.detail);
        moreAction.setVisibility(View.VISIBLE);
        moreAction.setImageResource(R.drawable.selector_share);
    }

    @Override
    protected void onShareClick(View v){
        // Sharing goes ahead only with a non-empty url, a WebView whose page has reported a title,
        // and a network connection. Only a missing network shows a toast.
        if(!TextUtils.isEmpty(url)&&webView!=null){
            if(!TextUtils.isEmpty(webView.getTitle())){
                if (NetUtils.checkNetWork(context)){
                    // Inherited shareData takes precedence over the four extras.
                    if (shareData !=null){
                        share(null,shareData);
                    }else{
                        share(null,content,title,avatar,url);
                    }
                }else{
                    ToastUtil.showShort("无网络");
                }
            }
        }
    }

    /** 添加WebView */
    private void loadWebPage() {
        webView = (WebView) findViewById(R.id.web_xg_notification);
        loadUrl(url);
    }
}
