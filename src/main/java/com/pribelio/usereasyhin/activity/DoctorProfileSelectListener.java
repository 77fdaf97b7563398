/*
 * Error callback for JsonRequest that passes the integer error value to onLoadFailed.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.utils.JsonRequest;

final class DoctorProfileSelectListener
  implements JsonRequest.IntCallback
{
  private final DoctorProfileActivity activity;
  
  private DoctorProfileSelectListener(DoctorProfileActivity paramDoctorProfileActivity)
  {
    activity = paramDoctorProfileActivity;
  }
  
  public static JsonRequest.IntCallback create(DoctorProfileActivity paramDoctorProfileActivity)
  {
    return new DoctorProfileSelectListener(paramDoctorProfileActivity);
  }
  
  @Override
  public void onError(int paramInt)
  {
    // Only onError is overridden here, and the int is forwarded unchanged.
    activity.onLoadFailed(paramInt);
  }
}
