/*
 * One shared instance passes each error code to the static OriginalArticleFragment.showMessage. It
 * holds no fragment, so getInstance always returns the same object.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.utils.JsonRequest;

final class OriginalArticleCallback implements JsonRequest.IntCallback {
    private static final OriginalArticleCallback instance = new OriginalArticleCallback();
    private OriginalArticleCallback() {
    }

    public static JsonRequest.IntCallback getInstance() {
        return instance;
    }

    @Override
    public void onError(int i) {
        OriginalArticleFragment.showMessage(i);
    }
}
