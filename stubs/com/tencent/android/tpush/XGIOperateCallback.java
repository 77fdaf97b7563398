/*
 * Stand-in for com.tencent.android.tpush.XGIOperateCallback of the Tencent XG push SDK (信鸽), because that SDK is a
 * vendor jar that no package registry serves and its push servers are out of reach.
 */
package com.tencent.android.tpush;

/** Result of a push operation; for registration, data is the device token. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
