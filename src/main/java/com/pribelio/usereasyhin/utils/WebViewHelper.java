package com.pribelio.usereasyhin.utils;

/**
 * Web page hooks. EHEventActivity marks itself a Callback; the page loading itself is done by
 * BaseWebViewActivity, so the callback has no members of its own.
 */
public class WebViewHelper {

    public interface Callback {
    }
}
