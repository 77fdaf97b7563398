/*
 * Stand-in for cn.sharesdk.framework.PlatformActionListener of the ShareSDK share and sign-in SDK (MobTech), because
 * that SDK is a vendor jar that no package registry serves.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Result of a platform action (share, user info); the stand-in only ever calls onError. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
