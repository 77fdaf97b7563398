/*
 * Delegates every touch to EmergencyChatUiActivity.onInputTouch; its return value becomes this
 * listener's result, so the activity decides whether the event is consumed.
 */
package com.pribelio.usereasyhin.activity;

import android.view.MotionEvent;
import android.view.View;

final class EmergencyTouchListener implements View.OnTouchListener {
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return activity.onInputTouch(v, event);
  }

  public static View.OnTouchListener newInstance(EmergencyChatUiActivity activity) {
    return new EmergencyTouchListener(activity);
  }

  private EmergencyTouchListener(EmergencyChatUiActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatUiActivity activity;
}
