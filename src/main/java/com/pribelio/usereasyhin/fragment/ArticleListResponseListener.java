/*
 * Receives the raw Volley response for the article list and casts it to String for the fragment's
 * parseKnowledgeResponse, so the request must deliver its body as a String.
 */
package com.pribelio.usereasyhin.fragment;

import com.android.volley.Response;

final class ArticleListResponseListener implements Response.Listener {
    private final ArticleListFragment fragment;

    private ArticleListResponseListener(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    public static Response.Listener create(ArticleListFragment fragment) {
        return new ArticleListResponseListener(fragment);
    }

    @Override
    public void onResponse(Object response) {
        this.fragment.parseKnowledgeResponse((String) response);
    }
}
