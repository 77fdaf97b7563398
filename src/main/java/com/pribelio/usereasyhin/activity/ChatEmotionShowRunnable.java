/*
 * Posted with a delay by ChatClickListener, it makes the chat's bottom fragment host visible,
 * reaching the activity through the listener's own activity field.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

class ChatEmotionShowRunnable implements Runnable {
    final ChatClickListener activity;

    ChatEmotionShowRunnable(ChatClickListener chatClickListener) {
        activity = chatClickListener;
    }

    @Override
    public void run() {
        activity.activity.bottomFragmentHost.setVisibility(View.VISIBLE);
    }
}
