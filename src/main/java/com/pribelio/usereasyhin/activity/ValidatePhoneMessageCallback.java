/*
 * Lets a Handler route its messages to ValidatePhoneActivity.handleCountdownMessage.
 */
package com.pribelio.usereasyhin.activity;

import android.os.Handler;
import android.os.Message;

final class ValidatePhoneMessageCallback implements Handler.Callback {
    private final ValidatePhoneActivity activity;

    private ValidatePhoneMessageCallback(ValidatePhoneActivity activity) {
        this.activity = activity;
    }

    public static Handler.Callback create(ValidatePhoneActivity activity) {
        return new ValidatePhoneMessageCallback(activity);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The returned boolean tells the Handler whether the message was consumed; false lets
        // Handler.handleMessage run as well.
        return activity.handleCountdownMessage(msg);
    }
}
