/*
 * Stateless task that calls the static CustomCameraActivity.stopCamera when it runs.
 */
package com.pribelio.usereasyhin.activity;

final class CustomCameraReleaseRunnable
  implements Runnable
{
  /**
   * The class has no fields, so one shared instance serves every caller.
   */
  private static final CustomCameraReleaseRunnable INSTANCE = new CustomCameraReleaseRunnable();
  
  private CustomCameraReleaseRunnable() {}
  
  public static Runnable getInstance()
  {
    return INSTANCE;
  }
  
  @Override
  public void run()
  {
    CustomCameraActivity.stopCamera();
  }
}
