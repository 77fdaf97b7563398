/*
 * Binds a ConnectionManager and a formatted message so the kickout can be posted to a Handler and
 * run as performKickout on that Handler's thread.
 */
package com.pribelio.usereasyhin.service;

final class KickoutTask implements Runnable {

    private final ConnectionManager manager;
    private final String message;

    private KickoutTask(ConnectionManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    public static Runnable create(ConnectionManager manager, String message) {
        return new KickoutTask(manager, message);
    }

    @Override
    public void run() {
        manager.performKickout(message);
    }
}
