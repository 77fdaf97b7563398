/*
 * Deferred task that passes a captured list to the static ConsultDescActivity.markRead when it
 * runs.
 */
package com.pribelio.usereasyhin.activity;

import java.util.List;

final class ConsultDescListRunnable
  implements Runnable
{
  /**
   * The list is held by reference, so changes made to it before run are seen.
   */
  private final List items;
  
  private ConsultDescListRunnable(List paramList)
  {
    items = paramList;
  }
  
  public static Runnable create(List paramList)
  {
    return new ConsultDescListRunnable(paramList);
  }
  
  @Override
  public void run()
  {
    ConsultDescActivity.markRead(items);
  }
}
