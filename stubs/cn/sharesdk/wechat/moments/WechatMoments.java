/*
 * Stand-in for cn.sharesdk.wechat.moments.WechatMoments of the ShareSDK share and sign-in SDK (MobTech), because that SDK is a vendor jar that no
 * package registry serves and the WeChat Moments app and servers are out of reach here.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The WeChat Moments platform; its sign-in and sharing report onError. */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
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
