package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.utils.JsonRequest;

class NutritionRetryCallback implements JsonRequest.IntCallback {

    final EncyclopediaNutritionFragment fragment;

    NutritionRetryCallback(EncyclopediaNutritionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int errCode) {
        // Any result triggers a full reload, whatever errCode is.
        fragment.loadData();
    }
}
