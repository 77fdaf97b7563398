/*
 * Forwards each failed request's three integer codes and its message, unchanged, to onRequestError
 * on the activity.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ConsultDescErrorListener
  implements Request.FailResponseListener
{
  private final ConsultDescActivity activity;
  
  private ConsultDescErrorListener(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  /**
   * This factory returns only the interface type; the constructor is private, so every listener
   * comes from here.
   */
  public static Request.FailResponseListener create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescErrorListener(paramConsultDescActivity);
  }
  
  @Override
  public void onFailure(int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    activity.onRequestError(paramInt1, paramInt2, paramInt3, paramString);
  }
}
