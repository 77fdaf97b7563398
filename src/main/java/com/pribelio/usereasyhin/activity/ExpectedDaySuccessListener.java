/*
 * Routes a successful submit to InputExpectedDayActivity.onSubmitSuccess with the result cast to
 * RegisterRequest.CommonResult; any other type throws ClassCastException.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class ExpectedDaySuccessListener implements Request.SuccessResponseListener {
  @Override
  public void onSuccess(int requestId, Object result) {
    activity.onSubmitSuccess(requestId, (RegisterRequest.CommonResult) result);
  }

  /**
   * Each call returns a new listener bound to the given activity.
   */
  public static Request.SuccessResponseListener newInstance(InputExpectedDayActivity activity) {
    return new ExpectedDaySuccessListener(activity);
  }

  private ExpectedDaySuccessListener(InputExpectedDayActivity activity) {
    this.activity = activity;
  }

  private final InputExpectedDayActivity activity;
}
