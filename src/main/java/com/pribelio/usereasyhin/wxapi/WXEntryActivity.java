/*
 * Activity for WeChat callbacks through ShareSDK's WechatHandlerActivity; both message-request
 * hooks are overridden with empty bodies, so they do nothing.
 */
package com.pribelio.usereasyhin.wxapi;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * sharesdk
 */
public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMsg) {
    }

}
