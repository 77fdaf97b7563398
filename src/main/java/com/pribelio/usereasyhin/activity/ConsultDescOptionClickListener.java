/*
 * Click listener that passes the clicked view to onIllTimeClick on ConsultDescActivity.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

final class ConsultDescOptionClickListener
  implements View.OnClickListener
{
  private final ConsultDescActivity activity;
  
  private ConsultDescOptionClickListener(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  /**
   * Private constructor plus this factory: each call yields a new listener bound to the given
   * activity.
   */
  public static View.OnClickListener create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescOptionClickListener(paramConsultDescActivity);
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.onIllTimeClick(paramView);
  }
}
