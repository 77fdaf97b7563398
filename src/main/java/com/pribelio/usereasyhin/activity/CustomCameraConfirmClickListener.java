/*
 * Click listener for the confirm screen that calls onCancel on CustomCameraConfirmActivity with
 * the clicked view.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

final class CustomCameraConfirmClickListener
  implements View.OnClickListener
{
  private final CustomCameraConfirmActivity activity;
  
  private CustomCameraConfirmClickListener(CustomCameraConfirmActivity paramCustomCameraConfirmActivity)
  {
    activity = paramCustomCameraConfirmActivity;
  }
  
  public static View.OnClickListener create(CustomCameraConfirmActivity paramCustomCameraConfirmActivity)
  {
    return new CustomCameraConfirmClickListener(paramCustomCameraConfirmActivity);
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Unlike the bitmap listener, it holds no picture, so cancelling needs nothing but the view.
    activity.onCancel(paramView);
  }
}
