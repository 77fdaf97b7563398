/*
 * Adapts a request failure callback to AddBabyActivity: onFailure passes the request id, code,
 * sub-code and message unchanged to the activity's onRequestError.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class AddBabyErrorListener implements Request.FailResponseListener {
  @Override
  public void onFailure(int requestId, int code, int subCode, String message) {
    activity.onRequestError(requestId, code, subCode, message);
  }

  /**
   * Each call builds a new listener bound to the given activity.
   */
  public static Request.FailResponseListener newInstance(AddBabyActivity activity) {
    return new AddBabyErrorListener(activity);
  }

  private AddBabyErrorListener(AddBabyActivity activity) {
    this.activity = activity;
  }

  private final AddBabyActivity activity;
}
