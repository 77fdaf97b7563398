/*
 * Hands a pay-info response, cast to PayInfo, to PayCallback.onPayInfo, which either reloads the
 * order or sends the WeChat pay request.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.request.PayInfoRequest;

final class PayInfoSuccessListener implements Request.SuccessResponseListener {
  @Override
  public void onSuccess(int requestId, Object result) {
    payCallback.onPayInfo(requestId, (PayInfoRequest.PayInfo) result);
  }

  /**
   * Each call returns a new listener bound to the given PayCallback.
   */
  public static Request.SuccessResponseListener newInstance(PayCallback payCallback) {
    return new PayInfoSuccessListener(payCallback);
  }

  private PayInfoSuccessListener(PayCallback payCallback) {
    this.payCallback = payCallback;
  }

  private final PayCallback payCallback;
}
