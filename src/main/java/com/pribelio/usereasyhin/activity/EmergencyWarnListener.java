/*
 * Forwards request failures unchanged to EmergencyChatActivity.onOrderFail, with the request id,
 * code, sub-code and message.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class EmergencyWarnListener implements Request.FailResponseListener {
  @Override
  public void onFailure(int requestId, int code, int subCode, String message) {
    activity.onOrderFail(requestId, code, subCode, message);
  }

  /**
   * Each call returns a new listener bound to the given activity.
   */
  public static Request.FailResponseListener newInstance(EmergencyChatActivity activity) {
    return new EmergencyWarnListener(activity);
  }

  private EmergencyWarnListener(EmergencyChatActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatActivity activity;
}
