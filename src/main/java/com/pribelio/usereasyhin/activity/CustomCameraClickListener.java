/*
 * Shutter listener: a click on its view calls takePicture on CustomCameraActivity with that view.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

final class CustomCameraClickListener
  implements View.OnClickListener
{
  private final CustomCameraActivity activity;
  
  private CustomCameraClickListener(CustomCameraActivity paramCustomCameraActivity)
  {
    activity = paramCustomCameraActivity;
  }
  
  /**
   * A factory behind a private constructor; it returns the interface type.
   */
  public static View.OnClickListener create(CustomCameraActivity paramCustomCameraActivity)
  {
    return new CustomCameraClickListener(paramCustomCameraActivity);
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.takePicture(paramView);
  }
}
