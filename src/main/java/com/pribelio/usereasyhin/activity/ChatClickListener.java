/*
 * Toggles the chat screen's bottom panel between the emotion picker and the media picker. Tapping
 * a button that is already selected hides the host. Otherwise one fragment transaction hides the
 * fragment last shown, adds or re-shows the wanted one, and records it in activity.fragment. When
 * the host was gone, the soft keyboard is hidden and the host is made visible 200 ms later by a
 * posted runnable.
 */
package com.pribelio.usereasyhin.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.bbmm.share.R;
import com.pribelio.common.fragment.ChatMediaFragment;
import com.pribelio.common.fragment.EmotionFragment;

class ChatClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        // Runs for any clicked view, before the id checks below.
        if (((ChatActivity) activity).talkButton.getVisibility() == View.VISIBLE) {
            activity.hideEmotionPanel();
        }
        if (view.getId() == R.id.chat_emotion_btn) {
            if (activity.emotionButton.isSelected()) {
                activity.emotionButton.setSelected(false);
                activity.bottomFragmentHost.setVisibility(View.GONE);
            } else {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // Null only until a first panel has been shown. Hiding the previous fragment keeps
                // both fragments added while only one is visible.
                if (activity.fragment != null) {
                    transaction.hide(activity.fragment);
                }
                // Each fragment is created and added once and is only shown after that, so its
                // instance and listeners carry over between openings.
                if (activity.emotionFragment == null) {
                    activity.emotionFragment = new EmotionFragment();
                    // The cast requires ChatActivity to implement AdapterView.OnItemClickListener;
                    // otherwise ClassCastException is thrown here.
                    activity.emotionFragment.setItemClickListener((AdapterView.OnItemClickListener) activity);
                    transaction.add(R.id.chat_bottom_fragment_host, activity.emotionFragment);
                } else {
                    transaction.show(activity.emotionFragment);
                }
                // Recorded before the next tap so that tap hides this fragment rather than a stale
                // one.
                activity.fragment = activity.emotionFragment;
                transaction.commit();
                activity.emotionButton.setSelected(true);
                // Clearing the other button keeps at most one of the two selected, matching the
                // single fragment shown.
                activity.addButton.setSelected(false);
                // Only on the gone-to-visible case: the keyboard is asked to close first and the
                // host appears after a 200 ms delay; if the host is already visible, only the
                // fragment swap happens.
                if (activity.bottomFragmentHost.getVisibility() == View.GONE) {
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
                    activity.flag = false;
                    activity.bottomFragmentHost.postDelayed(new ChatEmotionShowRunnable(this), 200);
                }
            }
        } else if (view.getId() == R.id.chat_page_btn_add) {
            if (activity.addButton.isSelected()) {
                activity.addButton.setSelected(false);
                activity.bottomFragmentHost.setVisibility(View.GONE);
            } else {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                if (activity.fragment != null) {
                    transaction.hide(activity.fragment);
                }
                if (activity.chatMediaFragment == null) {
                    activity.chatMediaFragment = new ChatMediaFragment();
                    // As with the emotion fragment, ChatActivity must implement
                    // View.OnClickListener for this cast to succeed.
                    activity.chatMediaFragment.setAlbumListener((View.OnClickListener) activity);
                    activity.chatMediaFragment.setTakePicListener(activity);
                    transaction.add(R.id.chat_bottom_fragment_host, activity.chatMediaFragment);
                } else {
                    transaction.show(activity.chatMediaFragment);
                }
                activity.fragment = activity.chatMediaFragment;
                transaction.commit();
                activity.addButton.setSelected(true);
                activity.emotionButton.setSelected(false);
                if (activity.bottomFragmentHost.getVisibility() == View.GONE) {
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
                    activity.flag = false;
                    activity.bottomFragmentHost.postDelayed(new ShowViewRunnable(this), 200);
                }
            }
        }
    }
}
