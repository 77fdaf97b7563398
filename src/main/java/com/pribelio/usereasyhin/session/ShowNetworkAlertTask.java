/*
 * Shared, stateless Runnable queued by notifyNetworkPoor; when run it shows the no wifi dialog on
 * whichever activity is current.
 */
package com.pribelio.usereasyhin.session;

final class ShowNetworkAlertTask implements Runnable {
    private static final ShowNetworkAlertTask INSTANCE = new ShowNetworkAlertTask();

    private ShowNetworkAlertTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        UserSession.showNetworkDialog();
    }
}
