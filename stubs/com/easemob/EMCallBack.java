/*
 * Stand-in for com.easemob.EMCallBack of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar that no
 * package registry serves. Only the members the app calls are here.
 */
package com.easemob;

/** Result of an asynchronous chat call; the stand-in calls it on its worker thread, as the SDK does. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
