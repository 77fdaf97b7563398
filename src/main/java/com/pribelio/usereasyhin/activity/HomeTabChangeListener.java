/*
 * Reports each tab switch to HomePageActivity.trackPage, passing the selected tab's id unchanged.
 */
package com.pribelio.usereasyhin.activity;

import android.widget.TabHost;

final class HomeTabChangeListener implements TabHost.OnTabChangeListener {
  @Override
  public void onTabChanged(String tabId) {
    activity.trackPage(tabId);
  }

  /**
   * Each call returns a new listener bound to the given activity.
   */
  public static TabHost.OnTabChangeListener newInstance(HomePageActivity activity) {
    return new HomeTabChangeListener(activity);
  }

  private HomeTabChangeListener(HomePageActivity activity) {
    this.activity = activity;
  }

  private final HomePageActivity activity;
}
