/*
 * Holds a call to the static HXFeedbackActivity.createAccountOnServer2 with the stored username,
 * password and callback until run; no activity instance is involved.
 */
package com.pribelio.usereasyhin.hx.activity;

import com.easemob.EMCallBack;

/**
 * Auto-generated lambda replacement class for HXFeedbackActivity.
 */
final class LoginCallbackRunnable implements Runnable {
    private final String username;
    private final String password;
    private final EMCallBack callback;

    private LoginCallbackRunnable(String username, String password, EMCallBack callback) {
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    public static Runnable create(String username, String password, EMCallBack callback) {
        return new LoginCallbackRunnable(username, password, callback);
    }

    /**
     * Runs on whichever thread executes this runnable, with the callback handed over unchanged.
     */
    public void run() {
        HXFeedbackActivity.createAccountOnServer2(username, password, callback);
    }
}
