package com.pribelio.usereasyhin.activity;

import android.view.View;

/**
 * Forwards clicks on the attached view to onHeadClick. Instances come only from create().
 */
final class ConsultDescClickListener
  implements View.OnClickListener
{
  private final ConsultDescActivity activity;
  
  private ConsultDescClickListener(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static View.OnClickListener create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescClickListener(paramConsultDescActivity);
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.onHeadClick(paramView);
  }
}
