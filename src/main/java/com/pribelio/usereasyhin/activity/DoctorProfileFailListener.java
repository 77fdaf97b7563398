/*
 * Forwards a failed doctor info request's codes and message to onDoctorInfoFail on
 * DoctorProfileActivity.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class DoctorProfileFailListener
  implements Request.FailResponseListener
{
  private final DoctorProfileActivity activity;
  
  private DoctorProfileFailListener(DoctorProfileActivity paramDoctorProfileActivity)
  {
    activity = paramDoctorProfileActivity;
  }
  
  /**
   * A private constructor with this factory; it returns the Request interface type.
   */
  public static Request.FailResponseListener create(DoctorProfileActivity paramDoctorProfileActivity)
  {
    return new DoctorProfileFailListener(paramDoctorProfileActivity);
  }
  
  @Override
  public void onFailure(int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    activity.onDoctorInfoFail(paramInt1, paramInt2, paramInt3, paramString);
  }
}
