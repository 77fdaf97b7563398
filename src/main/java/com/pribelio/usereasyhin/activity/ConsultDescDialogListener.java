/*
 * Listener for the close-consult action sheet. When the user confirms, it runs
 * ConsultDescDialogCallback.finishActivity, which asks ConsultDescActivity to refresh its consult
 * info; the listener keeps no state beyond the activity.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.ui.dialog.ActionSheetDialog;

final class ConsultDescDialogListener
  implements ActionSheetDialog.ActionSheetListener
{
  private final ConsultDescActivity activity;
  
  private ConsultDescDialogListener(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  public static ActionSheetDialog.ActionSheetListener create(ConsultDescActivity paramConsultDescActivity)
  {
    return new ConsultDescDialogListener(paramConsultDescActivity);
  }
  
  @Override
  public void onAction()
  {
	  ConsultDescDialogCallback.finishActivity(activity);
  }
}
