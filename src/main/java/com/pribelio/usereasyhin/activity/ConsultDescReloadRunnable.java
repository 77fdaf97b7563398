/*
 * Task that calls toggleInputMode on the held activity once each time it runs, so the call can be
 * posted and made later.
 */
package com.pribelio.usereasyhin.activity;

final class ConsultDescReloadRunnable
  implements Runnable
{
  private final ConsultDescActivity activity;
  
  private ConsultDescReloadRunnable(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static Runnable create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescReloadRunnable(paramConsultDescActivity);
  }
  
  @Override
  public void run()
  {
    activity.toggleInputMode();
  }
}
