/*
 * Runnable that calls RewardDoctorActivity.toggleKeyboard when run, so the keyboard toggle can be
 * posted and run later instead of immediately.
 */
package com.pribelio.usereasyhin.activity;

final class RewardDoctorRefreshTask implements Runnable {
    private final RewardDoctorActivity activity;

    private RewardDoctorRefreshTask(RewardDoctorActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(RewardDoctorActivity activity) {
        return new RewardDoctorRefreshTask(activity);
    }

    @Override
    public void run() {
        activity.toggleKeyboard();
    }
}
