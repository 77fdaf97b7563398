/*
 * Reports a failed EncyclopediaGridViewFragment request only as a toast of the mapped error
 * message. The fragment's view state stays as it was.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.utils.ErrorMessages;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.ToastUtil;

class EncyclopediaGridErrorCallback implements JsonRequest.IntCallback {

    final EncyclopediaGridViewFragment fragment;

    EncyclopediaGridErrorCallback(EncyclopediaGridViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode) {
        ToastUtil.showShort(ErrorMessages.getErrorMessage(errorCode));
    }
}
