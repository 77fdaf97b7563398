/*
 * Stand-in for cn.sharesdk.framework.ShareSDK of the ShareSDK share and sign-in SDK (MobTech), because that SDK is a
 * vendor jar that no package registry serves and its platforms' apps and servers are out of reach here. Sharing and
 * sign-in never complete: every platform reports onError through the app's listener.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context appContext;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The platform of that name (Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME), or null. */
    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return null;
    }

    /** As getPlatform(Context, String) with the context given to initSDK. */
    public static Platform getPlatform(String name) {
        return getPlatform(appContext, name);
    }
}
