/*
 * Sends a successful evaluation request's code and its string payload to onEvaluateResult.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class DoctorEvaluateResultListener
  implements Request.SuccessResponseListener
{
  private final DoctorEvaluateActivity activity;
  
  private DoctorEvaluateResultListener(DoctorEvaluateActivity paramDoctorEvaluateActivity)
  {
    activity = paramDoctorEvaluateActivity;
  }
  
  public static Request.SuccessResponseListener create(DoctorEvaluateActivity paramDoctorEvaluateActivity)
  {
    return new DoctorEvaluateResultListener(paramDoctorEvaluateActivity);
  }
  
  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    // The payload must be a String or null; anything else throws ClassCastException here.
    activity.onEvaluateResult(paramInt, (String)paramObject);
  }
}
