/*
 * Forwards item clicks from an adapter view, with parent, view, position and id unchanged, to
 * EmergencyChatUiActivity.onEmotionItemClick.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;
import android.widget.AdapterView;

final class EmergencyItemClickListener implements AdapterView.OnItemClickListener {
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onEmotionItemClick(parent, view, position, id);
  }

  /**
   * Each call returns a new listener bound to the given activity.
   */
  public static AdapterView.OnItemClickListener newInstance(EmergencyChatUiActivity activity) {
    return new EmergencyItemClickListener(activity);
  }

  private EmergencyItemClickListener(EmergencyChatUiActivity activity) {
    this.activity = activity;
  }

  private final EmergencyChatUiActivity activity;
}
