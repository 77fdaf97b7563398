/*
 * Runnable that finishes the given WXPayEntryActivity when it runs; finishDelayed posts it with a
 * one-second delay.
 */
package com.pribelio.usereasyhin.wxapi;

final class FinishActivityTask implements Runnable {

    private final WXPayEntryActivity activity;

    private FinishActivityTask(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(WXPayEntryActivity activity) {
        return new FinishActivityTask(activity);
    }

    @Override
    public void run() {
        activity.finish();
    }
}
