package com.pribelio.usereasyhin.ui.wheel;

/**
 * Told when a {@link WheelView} starts moving (drag, fling or tap) and when it has come to rest on
 * an item.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    /**
     * The wheel has settled; {@link WheelView#getCurrentItem()} is the item now in the middle.
     */
    void onScrollingFinished(WheelView wheel);
}
