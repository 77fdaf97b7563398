/*
 * Stateless click handler shared through one instance; each click passes the clicked view to
 * HomePageActivity.removeFromParent.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    HomePageActivity.removeFromParent(v);
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  private HomeClickListener() {
  }

  private static final HomeClickListener INSTANCE = new HomeClickListener();
}
