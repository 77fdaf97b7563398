/*
 * Carries the username from LoginCallback.onSuccess, which posts this runnable to the UI thread,
 * into handleLoginSuccess when run.
 */
package com.pribelio.usereasyhin.hx.activity;

/**
 * Auto-generated lambda replacement class for LoginCallback.
 */
final class LoginSuccessRunnable implements Runnable {
    private final LoginCallback callback;
    private final String username;

    private LoginSuccessRunnable(LoginCallback callback, String username) {
        this.callback = callback;
        this.username = username;
    }

    public static Runnable create(LoginCallback callback, String username) {
        return new LoginSuccessRunnable(callback, username);
    }

    /**
     * handleLoginSuccess then starts loginHx with this username.
     */
    public void run() {
        callback.handleLoginSuccess(username);
    }
}
