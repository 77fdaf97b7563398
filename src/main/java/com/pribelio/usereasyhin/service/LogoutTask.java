/*
 * Stateless Runnable that runs the remote logout; a single shared instance serves every logout.
 */
package com.pribelio.usereasyhin.service;

final class LogoutTask implements Runnable {

    private static final LogoutTask instance = new LogoutTask();

    private LogoutTask() { }

    public static Runnable getInstance() {
        return instance;
    }

    @Override
    public void run() {
        ConnectionManager.logoutRemote();
    }
}
