/*
 * Forwards every tick of a CountdownProgressView to the static
 * EmergencyChatUiActivity.onCountdownTick; it keeps no state, so one shared instance serves all
 * callers.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.view.CountdownProgressView;

final class CountdownListener implements CountdownProgressView.OnTickListener {
  @Override
  public void onTick(long millis) {
    EmergencyChatUiActivity.onCountdownTick(millis);
  }

  public static CountdownProgressView.OnTickListener getInstance() {
    return INSTANCE;
  }

  private CountdownListener() {
  }

  private static final CountdownListener INSTANCE = new CountdownListener();
}
