/*
 * Confirm-button listener that keeps the bitmap it was made with. On click, it passes that bitmap
 * and the clicked view to onConfirm.
 */
package com.pribelio.usereasyhin.activity;

import android.graphics.Bitmap;
import android.view.View;

final class CustomCameraConfirmBitmapListener
  implements View.OnClickListener
{
  private final CustomCameraConfirmActivity activity;
  /**
   * Fixed at creation, so a later photo needs a new listener; this one always passes its original
   * bitmap.
   */
  private final Bitmap bitmap;
  
  private CustomCameraConfirmBitmapListener(CustomCameraConfirmActivity paramCustomCameraConfirmActivity, Bitmap paramBitmap)
  {
    activity = paramCustomCameraConfirmActivity;
    bitmap = paramBitmap;
  }
  
  public static View.OnClickListener create(CustomCameraConfirmActivity paramCustomCameraConfirmActivity, Bitmap paramBitmap)
  {
    return new CustomCameraConfirmBitmapListener(paramCustomCameraConfirmActivity, paramBitmap);
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.onConfirm(bitmap, paramView);
  }
}
