package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.utils.JsonRequest;

class NutritionRetryCallback implements JsonRequest.IntCallback {

    final EncyclopediaNutritionFragment fragment;

    NutritionRetryCallback(EncyclopediaNutritionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errCode) {
        // A failed load shows the reload state; the reload button or a reconnect loads again
        // (reloading straight away would repeat without end while offline).
        fragment.showNoNetwork();
    }
}
