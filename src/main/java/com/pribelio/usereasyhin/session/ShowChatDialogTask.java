/*
 * Shared, stateless Runnable queued by notifyDoctorReplied; when run it calls
 * UserSession.showChatDialogIfNotEmergency for the current activity.
 */
package com.pribelio.usereasyhin.session;

final class ShowChatDialogTask implements Runnable {
    private static final ShowChatDialogTask INSTANCE = new ShowChatDialogTask();

    private ShowChatDialogTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        UserSession.showChatDialogIfNotEmergency();
    }
}
