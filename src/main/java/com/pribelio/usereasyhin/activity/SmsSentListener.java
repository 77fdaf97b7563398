/*
 * After the verification SMS is sent, hides loading, confirms by toast and calls
 * startCountdownThread; the Integer result is cast but never read.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.utils.ToastUtil;

class SmsSentListener implements Request.SuccessResponseListener {
  SmsSentListener(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  final ForgetPasswordActivity activity;

  @Override
  public void onSuccess(int requestId, Object result) {
    handleSuccess(requestId, (Integer) result);
  }

  public void handleSuccess(int requestId, Integer result) {
    activity.hideLoading();
    ToastUtil.showShort("已发送短信到您的手机");
    activity.startCountdownThread();
  }
}
