/*
 * Handler.Callback that gives each message to RegisterActivity.updateCountdown and returns its
 * answer; true tells the Handler the message is handled, false lets the Handler's own
 * handleMessage run too.
 */
package com.pribelio.usereasyhin.activity;

import android.os.Handler;
import android.os.Message;

final class RegisterHandlerCallback implements Handler.Callback {

    private final RegisterActivity activity;

    private RegisterHandlerCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    public static Handler.Callback create(RegisterActivity activity) {
        return new RegisterHandlerCallback(activity);
    }

    @Override
    public boolean handleMessage(Message message) {
        return activity.updateCountdown(message);
    }
}
