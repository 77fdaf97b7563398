/*
 * Shows a home-page promotion in a web view, titled with its name, and lets the user share it from
 * the title bar icon. The promotion travels in a parcelable extra and is kept in the saved state,
 * so a recreated screen reloads the same page.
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
import com.pribelio.usereasyhin.entity.HomeActivityWrap;
import com.pribelio.usereasyhin.popup.SharePopup;

public class AdvDetailsActivity extends BaseWebViewActivity implements SharePopup.OnShareActionListener {

    private HomeActivityWrap.Activity activityInfo;

    public static void launch(Activity activity, HomeActivityWrap.Activity activityInfo) {
        Intent intent = new Intent(activity, AdvDetailsActivity.class);
        // The cast picks the Parcelable overload of putExtra, which getParcelableExtra in onCreate
        // reads back.
        intent.putExtra("home_activity", (Parcelable) activityInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // On recreation the saved copy is used instead of the launch extra.
        if (savedInstanceState == null) {
            activityInfo = intent.getParcelableExtra("home_activity");
        } else {
            activityInfo = savedInstanceState.getParcelable("home_activity");
        }

        setContentView(R.layout.activity_disease_detail);
        webView = (WebView) findViewById(R.id.webview);
        loadUrl(activityInfo.activityUrl);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("home_activity", activityInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupTitleBar(ImageView menuBack, TextView title, Button menuRight, ImageView menuIcon) {
        super.setupTitleBar(menuBack, title, menuRight, menuIcon);
        menuBack.setVisibility(View.VISIBLE);
        // Falls back to an empty title when no promotion has been set yet.
        if (activityInfo != null) {
            title.setText(activityInfo.title);
        } else {
            title.setText("");
        }
        menuIcon.setImageResource(R.mipmap.ic_share);
        menuIcon.setBackgroundResource(R.drawable.selector_menu_item);
        menuIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onShareClick(View v) {
        super.onShareClick(v);
        // Reopens the existing share popup if there is one; otherwise shares the description,
        // title, image and page address directly.
        if (sharePopup != null) {
            showPopup(null, sharePopup);
        } else {
            share(this, activityInfo.desc, activityInfo.title, activityInfo.imageUrl, activityInfo.activityUrl);
        }
    }

    @Override
    protected void onRetryClick(View v) {
        // Resets the base screen state before reloading the current page.
        resetState();
        webView.reload();
    }

    @Override
    public void onShareChannelSelected(int channel) {

    }

    @Override
    public void onShareSuccess() {

    }
}
