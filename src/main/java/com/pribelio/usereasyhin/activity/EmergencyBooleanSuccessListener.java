/*
 * Passes a successful request's result to EmergencyChatActivity.onPopupConfirm as a Boolean; any
 * other result type makes the cast throw ClassCastException.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class EmergencyBooleanSuccessListener implements Request.SuccessResponseListener {
  @Override
  public void onSuccess(int requestId, Object result) {
    activity.onPopupConfirm(requestId, (Boolean) result);
  }

  /**
   * Each call returns a new listener bound to the given activity.
   */
  public static Request.SuccessResponseListener newInstance(EmergencyChatActivity activity) {
    return new EmergencyBooleanSuccessListener(activity);
  }

  private EmergencyBooleanSuccessListener(EmergencyChatActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatActivity activity;
}
