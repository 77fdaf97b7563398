/*
 * Routes a successful consult request to onConsultUpdated, giving it the request code and the
 * payload cast to Consult.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Consult;

final class ConsultDescConsultSuccessListener
  implements Request.SuccessResponseListener
{
  private final ConsultDescActivity activity;
  
  private ConsultDescConsultSuccessListener(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static Request.SuccessResponseListener create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescConsultSuccessListener(paramConsultDescActivity);
  }
  
  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    // The cast is checked at run time, so a payload that is not a Consult throws
    // ClassCastException before the activity is reached; null is passed on as null.
    activity.onConsultUpdated(paramInt, (Consult)paramObject);
  }
}
