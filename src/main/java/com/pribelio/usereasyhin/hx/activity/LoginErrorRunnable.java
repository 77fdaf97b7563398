/*
 * Carries an error code and a username from LoginCallback.onError to handleLoginError, which
 * onError runs on the UI thread.
 */
package com.pribelio.usereasyhin.hx.activity;

/**
 * Auto-generated lambda replacement class for LoginCallback.
 */
final class LoginErrorRunnable implements Runnable {
    private final LoginCallback callback;
    private final int errorCode;
    /**
     * Holds the username that onError supplies; it reaches handleLoginError as its username
     * argument.
     */
    private final String message;

    private LoginErrorRunnable(LoginCallback callback, int errorCode, String message) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static Runnable create(LoginCallback callback, int errorCode, String message) {
        return new LoginErrorRunnable(callback, errorCode, message);
    }

    public void run() {
        callback.handleLoginError(errorCode, message);
    }
}
