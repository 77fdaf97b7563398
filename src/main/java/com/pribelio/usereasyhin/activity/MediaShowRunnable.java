/*
 * Delayed task posted by EmotionClickListener for the media panel that makes the bottom fragment
 * host visible.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

class MediaShowRunnable implements Runnable {
  MediaShowRunnable(EmotionClickListener parent) {
    this.parent = parent;
  }

  final EmotionClickListener parent;

  @Override
  public void run() {
    parent.activity.bottomFragmentHost.setVisibility(View.VISIBLE);
  }
}
