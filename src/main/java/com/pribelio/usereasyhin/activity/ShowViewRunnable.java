/*
 * Task that makes the bottom fragment host visible, reaching the activity through the click
 * listener it holds.
 */
package com.pribelio.usereasyhin.activity;

class ShowViewRunnable
  implements Runnable
{
  final ChatClickListener holder;
  
  ShowViewRunnable(ChatClickListener paramChatClickListener)
  {
    holder = paramChatClickListener;
  }
  
  @Override
  public void run()
  {
    // 0 is View.VISIBLE.
    holder.activity.bottomFragmentHost.setVisibility(0);
  }
}
