/*
 * Drives WeChat payment from the emergency order popup: onPay checks WeChat, disables the pay
 * button and requests pay info for the conversation's order number; the reply returns through
 * PayInfoSuccessListener or PayInfoFailureListener to onPayInfo or onPayFailure.
 */
package com.pribelio.usereasyhin.activity;

import android.text.TextUtils;

import com.pribelio.usereasyhin.pay.wechat.WXPayRequest;
import com.pribelio.usereasyhin.popup.EmergencyPayWindow;
import com.pribelio.usereasyhin.request.PayInfoRequest;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.wxapi.WXPayEntryActivity;

class PayCallback implements EmergencyPayWindow.PayActionListener {
  PayCallback(EmergencyChatActivity activity) {
    this.activity = activity;
  }

  final EmergencyChatActivity activity;

  @Override
  public void onCancel() {
    activity.handlePayCancel(1);
  }

  @Override
  public void onPay() {
    // Without WeChat the popup is closed and no request is made.
    if (!activity.checkWeChatInstalled()) {
      activity.orderPopup.dismiss();
      return;
    }
    // Disabled before the request is submitted; neither callback re-enables it, both start the
    // popup countdown instead.
    activity.orderPopup.disablePayButton();
    PayInfoRequest request = new PayInfoRequest(activity.conversation.getOrderNumber());
    request.registerListener(0,
        PayInfoSuccessListener.newInstance(this),
        PayInfoFailureListener.newInstance(this));
    request.submit();
  }

  final void onPayInfo(int requestId, PayInfoRequest.PayInfo info) {
    // No prepay id: nothing to pay, reload the order instead
    if (TextUtils.isEmpty(info.prepayId)) {
      activity.orderPopup.dismiss();
      activity.loadOrderInfo();
      return;
    }
    // Set before the pay request is sent, so it is in place when WXPayEntryActivity handles the
    // reply.
    WXPayEntryActivity.returnAction = 1;
    boolean success = new WXPayRequest(activity.context,
        info.appId,
        "YOUR_WX_PAY_API_KEY",
        info.prepayId,
        info.partnerId,
        info.nonceStr).sendPayRequest();

    // A failed send only shows a toast; the countdown starts either way.
    if (!success) {
      ToastUtil.showShort("支付失败");
    }
    activity.orderPopup.startCountdown();
  }

  final void onPayFailure(int requestId, int code, int subCode, String message) {
    ToastUtil.showShort(message);
    activity.orderPopup.startCountdown();
  }
}
