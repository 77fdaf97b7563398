/*
 * Stand-in for com.tencent.android.tpush.XGPushShowedResult of the Tencent XG push SDK (信鸽), because that SDK is a
 * vendor jar that no package registry serves and its push servers are out of reach.
 */
package com.tencent.android.tpush;

/** A push notification that was shown (the app reads none of its fields). */
public class XGPushShowedResult {
    XGPushShowedResult() {
    }
}
