/*
 * Task that calls scrollToBottom on the held activity when it runs, so the scroll can be posted
 * and made later.
 */
package com.pribelio.usereasyhin.activity;

final class ConsultDescUpdateRunnable
  implements Runnable
{
  private final ConsultDescActivity activity;
  
  private ConsultDescUpdateRunnable(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static Runnable create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescUpdateRunnable(paramConsultDescActivity);
  }
  
  @Override
  public void run()
  {
    activity.scrollToBottom();
  }
}
