/*
 * Answers the three choices of the close-consult popup for ConsultDescActivity: appeal opens the
 * feedback chat, close asks for confirmation in an action sheet, and thank starts the reward
 * screen for the consult's doctor. The action sheet's listener later calls finishActivity here,
 * which refreshes the consult.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.entity.Reward;
import com.pribelio.usereasyhin.hx.activity.HXFeedbackActivity;
import com.pribelio.usereasyhin.popup.CloseConsultWindow;
import com.pribelio.usereasyhin.ui.dialog.ActionSheetDialog;

class ConsultDescDialogCallback
  implements CloseConsultWindow.CloseConsultListener
{
  final ConsultDescActivity activity;
  
  ConsultDescDialogCallback(ConsultDescActivity paramConsultDescActivity)
  {
    activity = paramConsultDescActivity;
  }
  
  @Override
  public void onAppeal() {
    HXFeedbackActivity.startChat(activity);
  }
  
  @Override
  public void onClose()
  {
    // Closing takes two steps: nothing changes until the sheet's action fires
    // ConsultDescDialogListener, which then calls finishActivity.
    ActionSheetDialog localActionSheetDialog = new ActionSheetDialog(activity);
    localActionSheetDialog.setListener(ConsultDescDialogListener.create(activity));
    localActionSheetDialog.show();
  }
  
  /**
   * Only calls refreshConsultInfo; the activity itself is not finished here.
   */
  static void finishActivity(ConsultDescActivity paramConsultDescActivity)
  {
	  paramConsultDescActivity.refreshConsultInfo();
  }
  
  @Override
  public void onThank()
  {
    // The doctor fields and consult id are read from activity.consult, so consult must be set
    // before thank is chosen; the interrogation type is always 2.
    Reward localReward = new Reward();
    localReward.setDoctorId(activity.consult.getDoctorId());
    localReward.setDoctorName(activity.consult.getDoctorName());
    localReward.setDoctorAvatar(activity.consult.getDoctorAvatar());
    localReward.setInterrogationType(2);
    localReward.setInterrogationId(activity.consult.getConsultId());
    RewardDoctorActivity.start(activity, localReward);
  }
}
