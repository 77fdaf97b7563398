/*
 * Stand-in for cn.sharesdk.tencent.qq.QQ of the ShareSDK share and sign-in SDK (MobTech), because that SDK is a vendor jar that no
 * package registry serves and the QQ app and servers are out of reach here.
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The QQ platform; its sign-in and sharing report onError. */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable unavailable() {
        return new IllegalStateException("QQ sign-in and sharing are not available here");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
