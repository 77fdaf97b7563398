/*
 * Stand-in for com.tencent.android.tpush.XGPushClickedResult of the Tencent XG push SDK (信鸽), because that SDK is a
 * vendor jar that no package registry serves and its push servers are out of reach.
 */
package com.tencent.android.tpush;

/** A push notification the user tapped. */
public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    /** The sender's JSON key/value extras. */
    public String getCustomContent() {
        return customContent;
    }
}
