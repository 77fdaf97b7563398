/*
 * Handles a failed EncyclopediaMenuFragment request by switching to the no-network view and
 * showing the mapped error message as a toast.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.utils.ErrorMessages;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.ToastUtil;

class EncyclopediaMenuFailCallback implements JsonRequest.IntCallback {

    final EncyclopediaMenuFragment fragment;

    EncyclopediaMenuFailCallback(EncyclopediaMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode) {
        fragment.showNoNetwork();
        ToastUtil.showShort(ErrorMessages.getErrorMessage(errorCode));
    }
}
