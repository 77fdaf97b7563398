/*
 * Displays one period tip's web page, with the tip passed in as a Parcelable and kept across
 * recreation. The title bar shows the tip's name, and the share button is revealed after a page
 * finishes loading while the network is available. Sharing uses the prebuilt shareData if present,
 * and otherwise the tip's own fields. Retry shows a loading dialog and reloads the WebView.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.NetWorkUtil;
import com.pribelio.usereasyhin.entity.PatientPeriod;
import com.pribelio.usereasyhin.popup.SharePopup;

public class PeriodTipsDetailsActivity extends BaseWebViewActivity implements SharePopup.OnShareActionListener {
    private static final String TIP_SYMBOL = "tip_symbol";
    private PatientPeriod.TipsSymbol tipsSymbol;

    public static void launch(Activity activity, PatientPeriod.TipsSymbol tipsSymbol) {
        Intent intent = new Intent(activity, PeriodTipsDetailsActivity.class);
        // The cast selects putExtra's Parcelable overload. TipsSymbol must implement Parcelable,
        // or the cast fails at runtime.
        intent.putExtra(TIP_SYMBOL, (Parcelable) tipsSymbol);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // On first creation the tip comes from the intent, and on recreation from the bundle
        // written in onSaveInstanceState.
        if (null == savedInstanceState) {
            tipsSymbol = intent.getParcelableExtra(TIP_SYMBOL);
        } else {
            tipsSymbol = savedInstanceState.getParcelable(TIP_SYMBOL);
        }
        setContentView(R.layout.activity_disease_detail);
        webView = (WebView) findViewById(R.id.webview);
        // loadUrl runs after webView is assigned, and it dereferences tipsSymbol.
        loadUrl(tipsSymbol.url);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The network is checked at each page finish. When it is unavailable, the share button is
        // not made visible here.
        if (NetWorkUtil.IsNetWorkEnable(view.getContext()))
            shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the tip under the same key onCreate reads back.
        outState.putParcelable(TIP_SYMBOL, tipsSymbol);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void setupTitleBar(ImageView backImage, TextView headerTitle, Button rightBtn, final ImageView shareIcon) {
        super.setupTitleBar(backImage, headerTitle, rightBtn, shareIcon);
        backImage.setVisibility(View.VISIBLE);
        // A null tip gives an empty title instead of a failure.
        if (tipsSymbol != null) {
            headerTitle.setText(tipsSymbol.name);
        } else {
            headerTitle.setText("");
        }
        shareIcon.setImageResource(R.mipmap.ic_share);
        shareIcon.setBackgroundResource(R.drawable.selector_menu_item);
    }

    @Override
    protected void onShareClick(View v) {
        super.onShareClick(v);
        // shareData, when already set, is shared unchanged. Otherwise the tip's description, name,
        // image and URL are used.
        if (shareData != null) {
            share(null, shareData);
        } else {
            share(this, tipsSymbol.desc, tipsSymbol.name, tipsSymbol.imageUrl, tipsSymbol.url);
        }
    }

    /**
     * Required by SharePopup.OnShareActionListener. Both callbacks do nothing.
     */
    @Override
    public void onShareChannelSelected(int channel) {

    }

    @Override
    public void onShareSuccess() {

    }

    /**
     * Skips the inherited retry handling. It shows the loading dialog and reloads the current
     * page.
     */
    @Override
    protected void onRetryClick(View view) {
        showLoadingDialog();
        webView.reload();
    }
}
