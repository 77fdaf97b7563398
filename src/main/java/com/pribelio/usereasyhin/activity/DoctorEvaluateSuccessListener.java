/*
 * Forwards a successful request's code and its payload, cast to String, to onEvaluateSuccess on
 * the evaluation activity.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class DoctorEvaluateSuccessListener
  implements Request.SuccessResponseListener
{
  private final DoctorEvaluateActivity activity;
  
  private DoctorEvaluateSuccessListener(DoctorEvaluateActivity paramDoctorEvaluateActivity)
  {
    activity = paramDoctorEvaluateActivity;
  }
  
  /**
   * Each call makes a new listener; the constructor is private.
   */
  public static Request.SuccessResponseListener create(DoctorEvaluateActivity paramDoctorEvaluateActivity)
  {
    return new DoctorEvaluateSuccessListener(paramDoctorEvaluateActivity);
  }
  
  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    activity.onEvaluateSuccess(paramInt, (String)paramObject);
  }
}
