/*
 * Dialog button listener that closes the comment dialog, sets result code 21314 and finishes the
 * evaluation activity.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

import com.pribelio.usereasyhin.ui.dialog.CommentDialog;

class DoctorEvaluateDismissListener
  implements View.OnClickListener
{
  final DoctorEvaluateActivity activity;
  
  final CommentDialog dialog;
  
  DoctorEvaluateDismissListener(DoctorEvaluateActivity paramDoctorEvaluateActivity, CommentDialog paramCommentDialog)
  {
    activity = paramDoctorEvaluateActivity;
    dialog = paramCommentDialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The dialog is dismissed before finish, so it is not left attached to a finishing activity.
    dialog.dismiss();
    activity.setResult(21314);
    activity.finish();
  }
}
