/*
 * Sends failed requests, with their three codes and message, to the activity's onSendFailed
 * handler.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ConsultDescLoadFailListener
  implements Request.FailResponseListener
{
  private final ConsultDescActivity activity;
  
  private ConsultDescLoadFailListener(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static Request.FailResponseListener create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescLoadFailListener(paramConsultDescActivity);
  }
  
  @Override
  public void onFailure(int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    // Nothing is done here beyond forwarding; any retry or error display is left to onSendFailed.
    activity.onSendFailed(paramInt1, paramInt2, paramInt3, paramString);
  }
}
