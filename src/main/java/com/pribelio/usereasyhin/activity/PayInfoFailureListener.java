/*
 * Routes a failed pay-info request back to the PayCallback that issued it, whose onPayFailure
 * toasts the message and starts the popup countdown.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class PayInfoFailureListener implements Request.FailResponseListener {
  @Override
  public void onFailure(int requestId, int code, int subCode, String message) {
    payCallback.onPayFailure(requestId, code, subCode, message);
  }

  /**
   * Each call returns a new listener bound to the given PayCallback.
   */
  public static Request.FailResponseListener newInstance(PayCallback payCallback) {
    return new PayInfoFailureListener(payCallback);
  }

  private PayInfoFailureListener(PayCallback payCallback) {
    this.payCallback = payCallback;
  }

  private final PayCallback payCallback;
}
