/*
 * Switches the chat screen's bottom panel between the emotion fragment and the media fragment,
 * both hosted in the same container. Each fragment is created lazily on first use and later only
 * hidden or shown, with activity.fragment tracking the visible one. The two buttons' selected
 * states mirror which panel is open, and opening from a hidden host hides the keyboard before
 * showing the host after a delay.
 */
package com.pribelio.usereasyhin.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bbmm.share.R;
import com.pribelio.common.fragment.ChatMediaFragment;
import com.pribelio.common.fragment.EmotionFragment;
import com.pribelio.common.utils.UiUtils;

class EmotionClickListener implements View.OnClickListener {
  EmotionClickListener(EmergencyChatUiActivity activity) {
    this.activity = activity;
  }

  final EmergencyChatUiActivity activity;

  @Override
  public void onClick(View v) {
    // Rapid repeat taps are dropped before any state changes.
    if (UiUtils.isFastClick()) {
      return;
    }
    // Leaves voice input via toggleInputMode before either panel opens.
    if (activity.talkBtn.getVisibility() == View.VISIBLE) {
      activity.toggleInputMode();
    }
    int id = v.getId();
    if (id == R.id.chat_emotion_btn) {
      // A second tap on an open emotion panel closes it by hiding the host; the fragment itself
      // stays added.
      if (activity.emotionBtn.isSelected()) {
        activity.emotionBtn.setSelected(false);
        activity.bottomFragmentHost.setVisibility(View.GONE);
      } else {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Hides whichever panel was showing so only one fragment is visible in the host.
        if (activity.fragment != null) {
          transaction.hide(activity.fragment);
        }
        // Created and added once; later taps only show the existing instance, keeping its
        // listener.
        if (activity.emotionFragment == null) {
          activity.emotionFragment = new EmotionFragment();
          activity.emotionFragment.setItemClickListener(activity.itemClickListener);
          transaction.add(R.id.chat_bottom_fragment_host, activity.emotionFragment);
        } else {
          transaction.show(activity.emotionFragment);
        }
        // Recorded before commit so the next switch knows which fragment to hide.
        activity.fragment = activity.emotionFragment;
        transaction.commit();

        activity.emotionBtn.setSelected(true);
        activity.addBtn.setSelected(false);

        // Only when the host was hidden: the keyboard goes first and the host appears 200 ms later
        // through EmotionShowRunnable.
        if (activity.bottomFragmentHost.getVisibility() == View.GONE) {
          activity.inputMethodManager.hideSoftInputFromWindow(activity.chatEditText.getWindowToken(), 0);
          activity.isAutoScrolling = false;
          activity.bottomFragmentHost.postDelayed(new EmotionShowRunnable(this), 200);
        }
        activity.scrollToBottomDelayed();
      }
    } else if (id == R.id.chat_page_btn_add) {
      // Tapping add while already selected changes nothing but still scrolls to the bottom below.
      if (!activity.addBtn.isSelected()) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (activity.fragment != null) {
          transaction.hide(activity.fragment);
        }
        if (activity.chatMediaFragment == null) {
          activity.chatMediaFragment = new ChatMediaFragment();
          activity.chatMediaFragment.setAlbumListener(activity);
          activity.chatMediaFragment.setTakePicListener(activity);
          transaction.add(R.id.chat_bottom_fragment_host, activity.chatMediaFragment);
        } else {
          transaction.show(activity.chatMediaFragment);
        }
        activity.fragment = activity.chatMediaFragment;
        transaction.commit();

        activity.addBtn.setSelected(true);
        activity.emotionBtn.setSelected(false);

        if (activity.bottomFragmentHost.getVisibility() == View.GONE) {
          activity.inputMethodManager.hideSoftInputFromWindow(activity.chatEditText.getWindowToken(), 0);
          activity.isAutoScrolling = false;
          activity.bottomFragmentHost.postDelayed(new MediaShowRunnable(this), 200);
        }
      }

      // Runs for every add tap, unlike the emotion branch, which scrolls only when opening.
      activity.scrollToBottomDelayed();
    }
  }
}
