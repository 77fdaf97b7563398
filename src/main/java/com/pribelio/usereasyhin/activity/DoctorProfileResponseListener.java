/*
 * Volley response listener that hands the raw response to parseDoctorDetail as a String.
 */
package com.pribelio.usereasyhin.activity;

import com.android.volley.Response;

final class DoctorProfileResponseListener
  implements Response.Listener
{
  private final DoctorProfileActivity activity;
  
  private DoctorProfileResponseListener(DoctorProfileActivity paramDoctorProfileActivity)
  {
    activity = paramDoctorProfileActivity;
  }
  
  public static Response.Listener create(DoctorProfileActivity paramDoctorProfileActivity)
  {
    return new DoctorProfileResponseListener(paramDoctorProfileActivity);
  }
  
  @Override
  public void onResponse(Object paramObject)
  {
    // With the raw Listener type, the cast is checked only at run time, so a response that is not
    // a String throws ClassCastException.
    activity.parseDoctorDetail((String)paramObject);
  }
}
