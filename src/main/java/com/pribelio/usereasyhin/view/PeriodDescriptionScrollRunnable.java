/*
 * Holds an offset captured during a pager scroll and applies it later through translateUp. The
 * text therefore moves after the posted delay, using the offset from that moment.
 */
package com.pribelio.usereasyhin.view;

final class PeriodDescriptionScrollRunnable implements Runnable {

    private final PeriodDescriptionPageChangeListener listener;
    private final float offset;

    private PeriodDescriptionScrollRunnable(PeriodDescriptionPageChangeListener listener, float offset) {
        this.listener = listener;
        this.offset = offset;
    }

    public static Runnable create(final PeriodDescriptionPageChangeListener listener, final float offset) {
        return new PeriodDescriptionScrollRunnable(listener, offset);
    }

    @Override
    public void run() {
        listener.translateUp(offset);
    }

}
