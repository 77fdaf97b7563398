/*
 * Hands a successful doctor request's code and its payload, cast to Doctor, to onDoctorLoaded on
 * DoctorProfileActivity.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.Request;

final class DoctorProfileSuccessListener
  implements Request.SuccessResponseListener
{
  private final DoctorProfileActivity activity;
  
  private DoctorProfileSuccessListener(DoctorProfileActivity paramDoctorProfileActivity)
  {
    activity = paramDoctorProfileActivity;
  }
  
  public static Request.SuccessResponseListener create(DoctorProfileActivity paramDoctorProfileActivity)
  {
    return new DoctorProfileSuccessListener(paramDoctorProfileActivity);
  }
  
  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    // A payload that is not a Doctor throws ClassCastException; null goes through.
    activity.onDoctorLoaded(paramInt, (Doctor)paramObject);
  }
}
