/*
 * On each press in the chat screen, hides the soft keyboard and the emotion panel, then lets the
 * touch carry on to the view.
 */
package com.pribelio.usereasyhin.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener2
  implements View.OnTouchListener
{
  final ChatActivity activity;
  
  ChatTouchListener2(ChatActivity paramChatActivity)
  {
    activity = paramChatActivity;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent paramMotionEvent)
  {
	  switch (paramMotionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The keyboard is closed for both the input field's window and the touched view's window,
        // so it is hidden whichever of the two it is attached to.
        activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
        activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        activity.hideEmotionPanel();
        break;
    }
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
