/*
 * Task that scrolls the emergency chat to its bottom by calling scrollToBottom when it runs, so
 * the scroll can be posted and done later.
 */
package com.pribelio.usereasyhin.activity;

final class EmergencyChatRunnable
  implements Runnable
{
  private final EmergencyChatActivity activity;
  
  private EmergencyChatRunnable(EmergencyChatActivity paramEmergencyChatActivity)
  {
    activity = paramEmergencyChatActivity;
  }
  
  public static Runnable create(EmergencyChatActivity paramEmergencyChatActivity)
  {
    return new EmergencyChatRunnable(paramEmergencyChatActivity);
  }
  
  @Override
  public void run()
  {
    activity.scrollToBottom();
  }
}
