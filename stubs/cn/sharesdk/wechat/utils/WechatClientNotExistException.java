/*
 * Stand-in for cn.sharesdk.wechat.utils.WechatClientNotExistException of the ShareSDK share and sign-in SDK
 * (MobTech), because that SDK is a vendor jar that no package registry serves.
 */
package cn.sharesdk.wechat.utils;

/** The WeChat app is not installed (always so with the stand-in). */
public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
