/*
 * Runs a sixty-second countdown off the calling thread, sending one message per second to the
 * activity's handler.
 */
package com.pribelio.usereasyhin.activity;

import android.os.Message;

class CountdownThread extends Thread {
  CountdownThread(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  final ForgetPasswordActivity activity;

  @Override
  public void run() {
    // Counts from 60 down to 0, so 61 tick messages go out; the finish message follows the zero
    // tick at once, before the final one-second sleep.
    for (int i = 60; i >= 0; i--) {
      Message msg = Message.obtain();
      msg.what = 152880;
      msg.obj = i;
      activity.handler.sendMessage(msg);
      if (i == 0) {
        Message finishMsg = Message.obtain();
        finishMsg.what = 152881;
        activity.handler.sendMessage(finishMsg);
      }
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
