/*
 * Task that calls openCamera on the held activity when it runs, so opening the camera can be
 * posted and done later instead of at once.
 */
package com.pribelio.usereasyhin.activity;

final class CustomCameraRunnable
  implements Runnable
{
  private final CustomCameraActivity activity;
  
  private CustomCameraRunnable(CustomCameraActivity paramCustomCameraActivity)
  {
    activity = paramCustomCameraActivity;
  }
  
  public static Runnable create(CustomCameraActivity paramCustomCameraActivity)
  {
    return new CustomCameraRunnable(paramCustomCameraActivity);
  }
  
  @Override
  public void run()
  {
    activity.openCamera();
  }
}
