/*
 * Routes a successful request to EmergencyChatActivity.onEvaluateCreated, casting the untyped
 * result to Conversation; a result of another type makes the cast throw ClassCastException.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Conversation;

final class ConversationLoadListener implements Request.SuccessResponseListener {
  @Override
  public void onSuccess(int requestId, Object result) {
    activity.onEvaluateCreated(requestId, (Conversation) result);
  }

  /**
   * Each call returns a new listener tied to one activity.
   */
  public static Request.SuccessResponseListener newInstance(EmergencyChatActivity activity) {
    return new ConversationLoadListener(activity);
  }

  private ConversationLoadListener(EmergencyChatActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatActivity activity;
}
