/*
 * Shared, stateless Runnable queued by notifyEmergencyServiceEnded; when run it shows the time up
 * dialog on the current activity.
 */
package com.pribelio.usereasyhin.session;

final class ShowPromptTask implements Runnable {
    private static final ShowPromptTask INSTANCE = new ShowPromptTask();

    private ShowPromptTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        UserSession.showChatDialog();
    }
}
