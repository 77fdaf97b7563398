/*
 * Stand-in for cn.sharesdk.sina.weibo.SinaWeibo of the ShareSDK share and sign-in SDK (MobTech), because that SDK is a vendor jar that no
 * package registry serves and the Sina Weibo app and servers are out of reach here.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The Sina Weibo platform; its sign-in and sharing report onError. */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable unavailable() {
        return new IllegalStateException("Sina Weibo sign-in and sharing are not available here");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
