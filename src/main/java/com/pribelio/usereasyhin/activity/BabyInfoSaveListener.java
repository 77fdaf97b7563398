/*
 * Holds the Baby that was sent in an update. When the request succeeds,
 * BabyInfoActivity.onUpdateSuccess receives that original together with the Baby the response
 * delivers. The response is cast to Baby, so a success object of any other type throws
 * ClassCastException here.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Baby;

final class BabyInfoSaveListener implements Request.SuccessResponseListener {
    private final BabyInfoActivity activity;
    private final Baby baby;

    private BabyInfoSaveListener(BabyInfoActivity babyInfoActivity, Baby baby) {
        activity = babyInfoActivity;
        this.baby = baby;
    }

    public static Request.SuccessResponseListener createSaveListener(BabyInfoActivity babyInfoActivity, Baby baby) {
        return new BabyInfoSaveListener(babyInfoActivity, baby);
    }

    @Override
    public void onSuccess(int customTag, Object obj) {
        activity.onUpdateSuccess(baby, customTag, (Baby) obj);
    }
}
