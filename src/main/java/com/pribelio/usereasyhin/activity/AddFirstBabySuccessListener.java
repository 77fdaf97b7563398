/*
 * Binds the Baby sent with the request to the success callback, so
 * AddFirstBabyActivity.onBabyAdded receives both the sent Baby and the Baby returned in the
 * response.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Baby;

final class AddFirstBabySuccessListener implements Request.SuccessResponseListener {
    private final AddFirstBabyActivity activity;
    private final Baby baby;

    private AddFirstBabySuccessListener(AddFirstBabyActivity activity, Baby baby) {
        this.activity = activity;
        this.baby = baby;
    }

    public static Request.SuccessResponseListener create(AddFirstBabyActivity activity, Baby baby) {
        return new AddFirstBabySuccessListener(activity, baby);
    }

    @Override
    public void onSuccess(int branchPosition, Object object) {
        // The captured baby comes first, then the branch position, then the response cast to Baby;
        // a non-Baby payload throws ClassCastException.
        activity.onBabyAdded(baby, branchPosition, (Baby) object);
    }
}
