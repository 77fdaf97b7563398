/*
 * On a successful password reset, hides the loading indicator, shows a confirmation toast and
 * finishes ForgetPasswordActivity; the CommonResult is cast but never read.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.utils.ToastUtil;

class ResetPasswordSuccessListener implements Request.SuccessResponseListener {
  ResetPasswordSuccessListener(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  final ForgetPasswordActivity activity;

  @Override
  public void onSuccess(int requestId, Object result) {
    // The cast throws ClassCastException if the result is not a CommonResult, before any UI
    // change.
    handleSuccess(requestId, (RegisterRequest.CommonResult) result);
  }

  public void handleSuccess(int requestId, RegisterRequest.CommonResult result) {
    activity.hideLoading();
    ToastUtil.showShort("已成功设置新密码!");
    activity.finish();
  }
}
