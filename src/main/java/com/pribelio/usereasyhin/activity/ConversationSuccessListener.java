/*
 * Routes a successful request to EmergencyChatActivity.onConversationSwitched with the request id
 * and the result cast to Conversation; any other result type throws ClassCastException.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Conversation;

final class ConversationSuccessListener implements Request.SuccessResponseListener {
  @Override
  public void onSuccess(int requestId, Object result) {
    activity.onConversationSwitched(requestId, (Conversation) result);
  }

  /**
   * Each call returns a new listener tied to one activity.
   */
  public static Request.SuccessResponseListener newInstance(EmergencyChatActivity activity) {
    return new ConversationSuccessListener(activity);
  }

  private ConversationSuccessListener(EmergencyChatActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatActivity activity;
}
