/*
 * Shows a web page named by a push notification and lets the user share it. On each resume it
 * takes the clicked push result, parses its custom JSON, keeps notifybody as pushBody when
 * notifycmd is 1, and loads pushBody into the WebView. Sharing uses the page title and pushBody,
 * and back may open the home page first.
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
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.AppUpdateManager;
import com.pribelio.usereasyhin.utils.ShareHelper;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class XgNotificationActivity extends BaseWebViewActivity implements ShareHelper.ShareListener {
    /**
     * Set only from a payload whose notifycmd is 1 and that has a notifybody; it keeps its value
     * across later resumes.
     */
    private String pushBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xg_notification);
    }


    @Override
    public void onResume() {
        super.onResume();
        // When this returns null, nothing is parsed or loaded on this resume.
        XGPushClickedResult result = XGPushManager.onActivityStarted(this);
        if (result != null) {
            String customeContent = result.getCustomContent();
            try {
                JSONObject extras = new JSONObject(customeContent);
                // Defaults to -1 when the key is absent, so only an explicit notifycmd of 1 can
                // set pushBody.
                int cmd = extras.optInt("notifycmd", -1);
                String notifyBody = extras.optString("notifybody",null);
                if (cmd == 1 && notifyBody != null) {
                    pushBody = notifyBody;
                }
                // Runs for any payload that parses, whatever cmd is, and loads whatever pushBody
                // currently holds.
                loadNotificationPage();
            }catch (JSONException e) {
                // Custom content that is not valid JSON only prints the stack trace, and no page
                // is loaded.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setupTitleBar(ImageView back, TextView title, Button btnRight, ImageView btnShare) {
        super.setupTitleBar(back, title, btnRight, btnShare);
        back.setVisibility(View.VISIBLE);

        title.setText(R.string.detail);

        btnShare.setVisibility(View.VISIBLE);
        btnShare.setImageResource(R.drawable.selector_share);
    }

    @Override
    protected void onShareClick(View v) {
        // Sharing requires a non-empty pushBody, a WebView and a non-empty page title; if any of
        // these is missing, the tap does nothing.
        if(!TextUtils.isEmpty(pushBody) && webView != null && !TextUtils.isEmpty(webView.getTitle())){
            if(NetUtils.checkNetWork(context)){
                // shareData, when present, takes precedence. Otherwise the page title is passed
                // twice, together with a fixed image URL and pushBody.
                if(shareData != null){
                    share(null, shareData);
                } else {
                    share(null,webView.getTitle(),webView.getTitle(),"http://www.share.example/images/app_icon.png",pushBody);
                }

            } else {
                // Shown when the network check fails; nothing is shared.
                ToastUtil.showShort("无网络");
            }
        }
    }

    @Override
    public void onBackPressed(){
        // A home page start is requested only when the user has personal info and the home page is
        // not already active; the normal back handling runs afterwards in either case.
        if(UserSession.hasPersonalInfo() && !AppUpdateManager.isHomePageActive()){
            HomePageActivity.start(XgNotificationActivity.this);
        }
        super.onBackPressed();
    }

    private void loadNotificationPage() {
        // Assigns the base class's webView field from this layout each time a page loads.
        webView =(WebView) findViewById(R.id.web_xg_notification);
        loadUrl(pushBody);
    }
}
