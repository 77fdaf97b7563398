/*
 * Shared, stateless Runnable queued by notifyDoctorEmergency; when run it shows the doctor busy
 * dialog on the current activity.
 */
package com.pribelio.usereasyhin.session;

final class ShowEmergencyTask implements Runnable {
    private static final ShowEmergencyTask INSTANCE = new ShowEmergencyTask();

    private ShowEmergencyTask() {

    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        UserSession.showEmergencyDialog();
    }
}
