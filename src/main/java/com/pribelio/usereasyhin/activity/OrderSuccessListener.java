/*
 * Routes a successful order request to EmergencyChatActivity.onOrderLoaded with the result cast to
 * EHOrder; any other type throws ClassCastException.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.entity.EHOrder;

final class OrderSuccessListener implements Request.SuccessResponseListener {
  @Override
  public void onSuccess(int requestId, Object result) {
    activity.onOrderLoaded(requestId, (EHOrder) result);
  }

  /**
   * Each call returns a new listener bound to the given activity.
   */
  public static Request.SuccessResponseListener newInstance(EmergencyChatActivity activity) {
    return new OrderSuccessListener(activity);
  }

  private OrderSuccessListener(EmergencyChatActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatActivity activity;
}
