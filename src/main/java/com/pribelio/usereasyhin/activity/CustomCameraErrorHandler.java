/*
 * Handler that treats any message as a camera start failure: it shows a short toast and finishes
 * the activity.
 */
package com.pribelio.usereasyhin.activity;

import android.os.Handler;
import android.os.Message;

import com.pribelio.usereasyhin.utils.ToastUtil;

class CustomCameraErrorHandler extends Handler
{
  final CustomCameraActivity activity;
  
  CustomCameraErrorHandler(CustomCameraActivity paramCustomCameraActivity)
  {
    activity = paramCustomCameraActivity;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    // The message content is ignored, so every message ends the screen.
    ToastUtil.showShort("相机初始化失败，请确保相机可用，并已授权");
    activity.finish();
  }
}
