/*
 * Applies countdown messages to the verify-code button of ForgetPasswordActivity on the thread
 * whose looper built this handler, while CountdownThread only sends the messages.
 */
package com.pribelio.usereasyhin.activity;

import android.os.Handler;
import android.os.Message;

import com.bbmm.share.R;

class CountdownHandler extends Handler {
  CountdownHandler(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  final ForgetPasswordActivity activity;

  @Override
  public void handleMessage(Message msg) {
    // Tick code sent by CountdownThread with the seconds left in obj; the button shows the time,
    // turns gray and is disabled.
    if (msg.what == 152880) {
      Integer time = (Integer) msg.obj;
      activity.verifyCodeBtn.setText("重新发送 " + time + "s");
      activity.verifyCodeBtn.setTextColor(activity.getResources().getColor(R.color.eh_dark_gray));
      //  等待时间，不能点击
      activity.verifyCodeBtn.setEnabled(false);

    } else if (msg.what == 152881) {
      // Finish code, sent once after the zero tick, restores the label, the red color and the
      // enabled state; other message codes are ignored.
      activity.verifyCodeBtn.setText("获取验证码");
      activity.verifyCodeBtn.setTextColor(activity.getResources().getColor(R.color.eh_red));
      //  正常情况下，点击按钮获取验证码
      activity.verifyCodeBtn.setEnabled(true);
    }
  }
}
