/*
 * Request failure listener that hands failed requests back to ConsultDescActivity; it holds
 * nothing but the activity reference and adds no handling of its own.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;

final class ConsultDescActionFailListener
  implements Request.FailResponseListener
{
  private final ConsultDescActivity activity;
  
  private ConsultDescActionFailListener(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  /**
   * Static factory returning the interface type; the private constructor makes it the only way in,
   * and each call builds a new instance bound to the given activity.
   */
  public static Request.FailResponseListener create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescActionFailListener(paramConsultDescActivity);
  }
  
  @Override
  public void onFailure(int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    // Failures go to postStatusEvent with the same three codes and message that the request
    // reported.
    activity.postStatusEvent(paramInt1, paramInt2, paramInt3, paramString);
  }
}
