/*
 * Adapts UploadClient's upload callback to AddBabyActivity: every upload result, its three strings
 * and the flag, goes unchanged and in the same order to onUploadResult.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.utils.UploadClient;

final class AddBabyUploadCallback
  implements UploadClient.UploadCallBack
{
  private final AddBabyActivity activity;
  
  private AddBabyUploadCallback(AddBabyActivity paramAddBabyActivity)
  {
    activity = paramAddBabyActivity;
  }
  
  /**
   * Returns the interface type, and the constructor is private, so this factory is the only way to
   * build one.
   */
  public static UploadClient.UploadCallBack create(AddBabyActivity paramAddBabyActivity)
  {
    return new AddBabyUploadCallback(paramAddBabyActivity);
  }
  
  @Override
  public void postUploadResult(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    activity.onUploadResult(paramString1, paramString2, paramString3, paramBoolean);
  }
}
