/*
 * Completion callback for ConsultMessageHelper. When the helper reports it is done, the activity's
 * scrollToBottomAndStop is called.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.utils.ConsultMessageHelper;

final class ConsultDescRefreshCallback
  implements ConsultMessageHelper.Callback
{
  private final ConsultDescActivity activity;
  
  private ConsultDescRefreshCallback(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static ConsultMessageHelper.Callback create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescRefreshCallback(paramConsultDescActivity);
  }
  
  @Override
  public void onDone()
  {
    // Runs on every onDone call; nothing here guards against repeats.
    activity.scrollToBottomAndStop();
  }
}
