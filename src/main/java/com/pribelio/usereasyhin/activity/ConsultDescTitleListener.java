/*
 * Receives the date picked in DatePickerDialog and passes the text straight to showIllTime on
 * ConsultDescActivity.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.dialog.DatePickerDialog;

final class ConsultDescTitleListener
  implements DatePickerDialog.DateSelectListener
{
  private final ConsultDescActivity activity;
  
  private ConsultDescTitleListener(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static DatePickerDialog.DateSelectListener create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescTitleListener(paramConsultDescActivity);
  }
  
  @Override
  public void onDateSelected(CharSequence paramCharSequence)
  {
    // The value arrives as a CharSequence and is passed on without parsing or checking.
    activity.showIllTime(paramCharSequence);
  }
}
