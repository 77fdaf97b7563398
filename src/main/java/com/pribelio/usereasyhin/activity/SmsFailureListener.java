/*
 * Ends the SMS loading state on failure and reports it with a toast.
 */
package com.pribelio.usereasyhin.activity;

import com.bbmm.share.R;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.utils.ToastUtil;

class SmsFailureListener implements Request.FailResponseListener {
  SmsFailureListener(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  final ForgetPasswordActivity activity;

  @Override
  public void onFailure(int requestId, int code, int subCode, String message) {
    activity.hideLoading();
    // Codes above -4 show the generic network string, so -1 shows it while -4 and lower show the
    // server message.
    if (code > -4) {
      ToastUtil.showShortResource(R.string.network_exception);
    } else {
      ToastUtil.showShort(message);
    }
  }
}
