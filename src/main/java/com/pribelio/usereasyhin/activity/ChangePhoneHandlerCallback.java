/*
 * Routes a Handler's messages to ChangePhoneActivity.handleTimerMessage. Its boolean result tells
 * the Handler whether the message was handled; on false, the Handler's own handleMessage also
 * runs.
 */
package com.pribelio.usereasyhin.activity;

import android.os.Handler;
import android.os.Message;

final class ChangePhoneHandlerCallback implements Handler.Callback {
    private final ChangePhoneActivity activity;

    private ChangePhoneHandlerCallback(ChangePhoneActivity changePhoneActivity) {
        activity = changePhoneActivity;
    }

    public static Handler.Callback createHandlerCallback(ChangePhoneActivity changePhoneActivity) {
        return new ChangePhoneHandlerCallback(changePhoneActivity);
    }

    @Override
    public boolean handleMessage(Message message) {
        return activity.handleTimerMessage(message);
    }
}
