/*
 * Camera picture callback that hands the captured data and the camera to onPictureTaken on
 * CustomCameraActivity.
 */
package com.pribelio.usereasyhin.activity;

import android.hardware.Camera;

final class CustomCameraPictureCallback
  implements Camera.PictureCallback
{
  private final CustomCameraActivity activity;
  
  private CustomCameraPictureCallback(CustomCameraActivity paramCustomCameraActivity)
  {
    activity = paramCustomCameraActivity;
  }
  
  public static Camera.PictureCallback create(CustomCameraActivity paramCustomCameraActivity)
  {
    return new CustomCameraPictureCallback(paramCustomCameraActivity);
  }
  
  @Override
  public void onPictureTaken(byte[] paramArrayOfByte, Camera paramCamera)
  {
    // The byte array is passed on as received; under the Camera API it can be null when that
    // picture format was not requested.
    activity.onPictureTaken(paramArrayOfByte, paramCamera);
  }
}
