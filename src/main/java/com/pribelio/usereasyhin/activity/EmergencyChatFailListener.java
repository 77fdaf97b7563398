/*
 * On a failed message request, passes its three codes and its message to onMessagesFail on
 * EmergencyChatActivity.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class EmergencyChatFailListener
  implements Request.FailResponseListener
{
  private final EmergencyChatActivity activity;
  
  private EmergencyChatFailListener(EmergencyChatActivity paramEmergencyChatActivity)
  {
    activity = paramEmergencyChatActivity;
  }
  
  /**
   * A factory behind a private constructor; each call returns a new listener for the given
   * activity.
   */
  public static Request.FailResponseListener create(EmergencyChatActivity paramEmergencyChatActivity)
  {
    return new EmergencyChatFailListener(paramEmergencyChatActivity);
  }
  
  @Override
  public void onFailure(int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    activity.onMessagesFail(paramInt1, paramInt2, paramInt3, paramString);
  }
}
