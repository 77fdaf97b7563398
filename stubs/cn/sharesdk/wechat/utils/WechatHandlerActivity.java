/*
 * Stand-in for cn.sharesdk.wechat.utils.WechatHandlerActivity of the ShareSDK share and sign-in SDK (MobTech),
 * because that SDK is a vendor jar that no package registry serves and no WeChat app calls it here.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat opens to hand messages back to the app. With the stand-in WeChat never does, so it has nothing
 * to pass on and closes at once.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
