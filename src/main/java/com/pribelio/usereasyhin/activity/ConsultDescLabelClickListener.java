/*
 * Click listener that ties one fixed label string to a view, so a click calls onSuggestClick with
 * that label and the clicked view.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

final class ConsultDescLabelClickListener
  implements View.OnClickListener
{
  private final ConsultDescActivity activity;
  /**
   * Set at creation and never changed, so each label needs its own listener.
   */
  private final String label;
  
  private ConsultDescLabelClickListener(ConsultDescActivity paramConsultDescActivity, String paramString)
  {
    activity = paramConsultDescActivity;
    label = paramString;
  }
  
  public static View.OnClickListener create(ConsultDescActivity paramConsultDescActivity, String paramString)
  {
    return new ConsultDescLabelClickListener(paramConsultDescActivity, paramString);
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.onSuggestClick(label, paramView);
  }
}
