/*
 * Ends the reset-password loading state on failure and tells the user why with a toast.
 */
package com.pribelio.usereasyhin.activity;

import com.bbmm.share.R;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.utils.ToastUtil;

class ResetPasswordFailureListener implements Request.FailResponseListener {
  ResetPasswordFailureListener(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  final ForgetPasswordActivity activity;

  @Override
  public void onFailure(int requestId, int code, int subCode, String message) {
    activity.hideLoading();
    // Codes above -4 show the generic network string, so -3 shows it while -4 and lower show the
    // server's own message.
    if (code > -4) {
      ToastUtil.showShortResource(R.string.network_exception);
    } else {
      ToastUtil.showShort(message);
    }
  }
}
