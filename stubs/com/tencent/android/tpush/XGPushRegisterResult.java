/*
 * Stand-in for com.tencent.android.tpush.XGPushRegisterResult of the Tencent XG push SDK (信鸽), because that SDK is
 * a vendor jar that no package registry serves and its push servers are out of reach.
 */
package com.tencent.android.tpush;

/** The outcome of a registration (the app reads none of its fields). */
public class XGPushRegisterResult {
    XGPushRegisterResult() {
    }
}
