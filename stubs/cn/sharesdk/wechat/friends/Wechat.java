/*
 * Stand-in for cn.sharesdk.wechat.friends.Wechat of the ShareSDK share and sign-in SDK (MobTech), because that SDK is a vendor jar that no
 * package registry serves and the WeChat app and servers are out of reach here.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The WeChat platform; its sign-in and sharing report onError. */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable unavailable() {
        return new cn.sharesdk.wechat.utils.WechatClientNotExistException();
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
