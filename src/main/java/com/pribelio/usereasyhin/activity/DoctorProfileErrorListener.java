/*
 * Sends a failed quick consult request's three codes and its message to onQuickConsultFail on
 * DoctorProfileActivity.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class DoctorProfileErrorListener
  implements Request.FailResponseListener
{
  private final DoctorProfileActivity activity;
  
  private DoctorProfileErrorListener(DoctorProfileActivity paramDoctorProfileActivity)
  {
    activity = paramDoctorProfileActivity;
  }
  
  public static Request.FailResponseListener create(DoctorProfileActivity paramDoctorProfileActivity)
  {
    return new DoctorProfileErrorListener(paramDoctorProfileActivity);
  }
  
  @Override
  public void onFailure(int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    // Everything is forwarded unchanged; this listener does no handling of its own.
    activity.onQuickConsultFail(paramInt1, paramInt2, paramInt3, paramString);
  }
}
