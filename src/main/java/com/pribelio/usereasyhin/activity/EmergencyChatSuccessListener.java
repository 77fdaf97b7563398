/*
 * Passes loaded messages, cast to a raw List, together with the request code to onMessagesLoaded.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

import java.util.List;

final class EmergencyChatSuccessListener
  implements Request.SuccessResponseListener
{
  private final EmergencyChatActivity activity;
  
  private EmergencyChatSuccessListener(EmergencyChatActivity paramEmergencyChatActivity)
  {
    activity = paramEmergencyChatActivity;
  }
  
  public static Request.SuccessResponseListener create(EmergencyChatActivity paramEmergencyChatActivity)
  {
    return new EmergencyChatSuccessListener(paramEmergencyChatActivity);
  }
  
  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    // With a raw List cast, element types are not checked here.
    activity.onMessagesLoaded(paramInt, (List)paramObject);
  }
}
