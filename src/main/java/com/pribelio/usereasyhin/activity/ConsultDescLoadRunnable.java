package com.pribelio.usereasyhin.activity;

/**
 * Posted task that calls stopRefresh on the held activity when it runs.
 */
final class ConsultDescLoadRunnable
  implements Runnable
{
  private final ConsultDescActivity activity;
  
  private ConsultDescLoadRunnable(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static Runnable create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescLoadRunnable(paramConsultDescActivity);
  }
  
  @Override
  public void run()
  {
    activity.stopRefresh();
  }
}
