/*
 * Implements JsonRequest.IntCallback with one shared instance created when the class loads and
 * reached only through getInstance, since the constructor is private; each onError passes its int
 * on unchanged.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.usereasyhin.utils.JsonRequest;

/**
 * Stateless singleton that forwards each int callback to NotificationHelper.onSystemMessageError.
 */
final class UnitCallback implements JsonRequest.IntCallback {
    private static final UnitCallback INSTANCE = new UnitCallback();

    private UnitCallback() {
    }

    public static JsonRequest.IntCallback getInstance(){
        return INSTANCE;
    }

    @Override
    public void onError(int arg) {
        NotificationHelper.onSystemMessageError(arg);
    }
}
