/*
 * Pairs the Baby that was submitted with the success callback, so onBabyAdded receives both the
 * submitted baby and the Baby returned by the request.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Baby;

final class AddBabySuccessListener implements Request.SuccessResponseListener {
  @Override
  public void onSuccess(int requestId, Object result) {
    // The cast throws ClassCastException if the result is not a Baby; a null result passes
    // through.
    activity.onBabyAdded(baby, requestId, (Baby) result);
  }

  public static Request.SuccessResponseListener newInstance(AddBabyActivity activity, Baby baby) {
    return new AddBabySuccessListener(activity, baby);
  }

  private AddBabySuccessListener(AddBabyActivity activity, Baby baby) {
    this.activity = activity;
    this.baby = baby;
  }

  private final AddBabyActivity activity;
  private final Baby baby;
}
