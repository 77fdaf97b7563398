/*
 * Carries the Baby sent with the request and a position into the success callback, so
 * AddSecondBabyActivity.onBabyRegistered gets the sent Baby, that position, the branch position
 * and the returned Baby.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Baby;

final class AddSecondBabySuccessListener implements Request.SuccessResponseListener {
    private final AddSecondBabyActivity activity;
    private final Baby baby;
    private final int position;

    private AddSecondBabySuccessListener(AddSecondBabyActivity activity, Baby baby, int position) {
        this.activity = activity;
        this.baby = baby;
        this.position = position;
    }

    public static Request.SuccessResponseListener create(AddSecondBabyActivity activity, Baby baby, int position) {
        return new AddSecondBabySuccessListener(activity, baby, position);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // Argument order matters: the captured position precedes the callback's branchPosition,
        // and both are ints, so swapping them would still compile.
        activity.onBabyRegistered(baby, position, branchPosition, (Baby) object);
    }
}
