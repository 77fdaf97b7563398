/*
 * Sends a successful doctor request to onDoctorLoaded, with the request code and the payload cast
 * to Doctor.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.Request;

final class ConsultDescDoctorSuccessListener
  implements Request.SuccessResponseListener
{
  private final ConsultDescActivity activity;
  
  private ConsultDescDoctorSuccessListener(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static Request.SuccessResponseListener create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescDoctorSuccessListener(paramConsultDescActivity);
  }
  
  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    // A payload of any other type throws ClassCastException here; null reaches the activity
    // unchanged.
    activity.onDoctorLoaded(paramInt, (Doctor)paramObject);
  }
}
