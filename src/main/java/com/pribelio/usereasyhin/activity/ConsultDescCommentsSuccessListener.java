/*
 * Passes a successful request's code and payload to the activity's uploadVoices, treating the
 * payload as an ArrayList.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

import java.util.ArrayList;

final class ConsultDescCommentsSuccessListener
  implements Request.SuccessResponseListener
{
  private final ConsultDescActivity activity;
  
  private ConsultDescCommentsSuccessListener(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static Request.SuccessResponseListener create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescCommentsSuccessListener(paramConsultDescActivity);
  }
  
  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    // This is a raw, unchecked cast: a payload that is not an ArrayList throws ClassCastException
    // here, while null passes through as null.
    activity.uploadVoices(paramInt, (ArrayList)paramObject);
  }
}
