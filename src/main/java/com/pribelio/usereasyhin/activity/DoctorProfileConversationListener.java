/*
 * Hands the Conversation returned by a successful quick consult request, together with its request
 * code, to onQuickConsultCreated.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Conversation;

final class DoctorProfileConversationListener
  implements Request.SuccessResponseListener
{
  private final DoctorProfileActivity activity;
  
  private DoctorProfileConversationListener(DoctorProfileActivity paramDoctorProfileActivity)
  {
    activity = paramDoctorProfileActivity;
  }
  
  public static Request.SuccessResponseListener create(DoctorProfileActivity paramDoctorProfileActivity)
  {
    return new DoctorProfileConversationListener(paramDoctorProfileActivity);
  }
  
  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    // The cast fails with ClassCastException for a payload that is not a Conversation; null passes
    // through.
    activity.onQuickConsultCreated(paramInt, (Conversation)paramObject);
  }
}
