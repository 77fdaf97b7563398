/*
 * Hands each Volley response, cast to String, to EncyclopediaMenuFragment.parseBanners.
 */
package com.pribelio.usereasyhin.fragment;

import com.android.volley.Response;

final class EncyclopediaMenuResponseListener implements Response.Listener {

    private final EncyclopediaMenuFragment fragment;

    private EncyclopediaMenuResponseListener(EncyclopediaMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only entry point.
     */
    public static Response.Listener create(EncyclopediaMenuFragment fragment) {
        return new EncyclopediaMenuResponseListener(fragment);
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a String throws ClassCastException here.
        fragment.parseBanners((String) response);
    }

}
