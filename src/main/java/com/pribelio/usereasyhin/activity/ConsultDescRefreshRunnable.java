/*
 * Task that calls initListState on the held activity when it runs, so the call can be posted and
 * made later instead of at once.
 */
package com.pribelio.usereasyhin.activity;

final class ConsultDescRefreshRunnable
  implements Runnable
{
  private final ConsultDescActivity activity;
  
  private ConsultDescRefreshRunnable(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static Runnable create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescRefreshRunnable(paramConsultDescActivity);
  }
  
  @Override
  public void run()
  {
    activity.initListState();
  }
}
