/*
 * Stand-in for cn.sharesdk.wechat.utils.WXMediaMessage of the ShareSDK share and sign-in SDK (MobTech), because that
 * SDK is a vendor jar that no package registry serves.
 */
package cn.sharesdk.wechat.utils;

/** A message passed in from WeChat (the app reads none of its fields; no WeChat app sends one here). */
public class WXMediaMessage {
}
