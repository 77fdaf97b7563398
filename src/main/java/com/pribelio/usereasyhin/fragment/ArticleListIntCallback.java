/*
 * Adapts JsonRequest's integer error callback to an ArticleListFragment. Each error code is passed
 * unchanged to the fragment's onLoadError, which decides how a failed load is shown.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.utils.JsonRequest;

final class ArticleListIntCallback implements JsonRequest.IntCallback {
    private final ArticleListFragment fragment;

    private ArticleListIntCallback(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    public static JsonRequest.IntCallback create(ArticleListFragment fragment) {
        return new ArticleListIntCallback(fragment);
    }

    @Override
    public void onError(int i) {
        this.fragment.onLoadError(i);
    }
}
