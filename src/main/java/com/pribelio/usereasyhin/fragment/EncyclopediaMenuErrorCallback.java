/*
 * Shared stateless error callback for banner requests. It forwards the error code to the static
 * EncyclopediaMenuFragment.onBannerError, so it holds no fragment reference.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.utils.JsonRequest;

final class EncyclopediaMenuErrorCallback implements JsonRequest.IntCallback {

    /**
     * A single eagerly created instance is enough because the callback has no fields.
     */
    private static final EncyclopediaMenuErrorCallback INSTANCE = new
            EncyclopediaMenuErrorCallback();

    private EncyclopediaMenuErrorCallback() {
    }

    public static JsonRequest.IntCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onError(int errorCode) {
        EncyclopediaMenuFragment.onBannerError(errorCode);
    }
}
