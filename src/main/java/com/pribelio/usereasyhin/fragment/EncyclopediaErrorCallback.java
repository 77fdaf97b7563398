/*
 * Handles a failed EncyclopediaFragment request: it shows the message that ErrorMessages maps to
 * the error code as a toast, then switches the fragment to its no-network view.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.utils.ErrorMessages;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.ToastUtil;

class EncyclopediaErrorCallback implements JsonRequest.IntCallback {

    final EncyclopediaFragment fragment;

    EncyclopediaErrorCallback(EncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode) {
        ToastUtil.showShort(ErrorMessages.getErrorMessage(errorCode));
        fragment.showNoNetwork();
    }
}
