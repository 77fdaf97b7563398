package com.pribelio.usereasyhin.view;

/**
 * Delivers a fixed offset to translateDown later. The offset is captured when the runnable is
 * created.
 */
final class ScrollRunnable implements Runnable{

    private final float offset;
    private final PeriodDescriptionPageChangeListener target;

    private ScrollRunnable(PeriodDescriptionPageChangeListener target, float offset){
        this.target = target;
        this.offset = offset;
    }

    public static Runnable create(PeriodDescriptionPageChangeListener target, float offset){
        return new ScrollRunnable(target, offset);
    }

    @Override
    public void run() {
        this.target.translateDown(this.offset);
    }

}
