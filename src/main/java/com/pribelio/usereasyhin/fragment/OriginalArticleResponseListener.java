/*
 * Receives the raw Volley response and casts it to String for OriginalArticleFragment's
 * parseClassifies, so the request must deliver its body as a String.
 */
package com.pribelio.usereasyhin.fragment;

import com.android.volley.Response;

final class OriginalArticleResponseListener implements Response.Listener {
    private final OriginalArticleFragment fragment;

    private OriginalArticleResponseListener(OriginalArticleFragment fragment) {
        this.fragment = fragment;
    }

    public static Response.Listener create(OriginalArticleFragment fragment) {
        return new OriginalArticleResponseListener(fragment);
    }

    @Override
    public void onResponse(Object response) {
        this.fragment.parseClassifies((String) response);
    }
}
