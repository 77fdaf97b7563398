/*
 * Stand-in for cn.sharesdk.framework.PlatformDb of the ShareSDK share and sign-in SDK (MobTech), because that SDK is
 * a vendor jar that no package registry serves.
 */
package cn.sharesdk.framework;

/** The signed-in account of a platform. Sign-in never completes with the stand-in, so it stays empty (null). */
public class PlatformDb {
    String userId;
    String userName;
    String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
