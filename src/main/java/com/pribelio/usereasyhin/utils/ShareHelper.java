package com.pribelio.usereasyhin.utils;

/**
 * Share hooks. XgNotificationActivity marks itself a ShareListener; the sharing itself is done by
 * BaseWebViewActivity, so the listener has no members of its own.
 */
public class ShareHelper {

    public interface ShareListener {
    }
}
