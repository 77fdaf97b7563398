/*
 * Sends every touch on the view it is attached to into ChatActivity.handleTouch; the boolean
 * returned tells Android whether the event was consumed.
 */
package com.pribelio.usereasyhin.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener {
    private final ChatActivity activity;

    private ChatTouchListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public static View.OnTouchListener createTouchListener(ChatActivity chatActivity) {
        return new ChatTouchListener(chatActivity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return activity.handleTouch(view, motionEvent);
    }
}
