/*
 * Stand-in for com.easemob.EMNotifierEvent of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar that
 * no package registry serves. Only the members the app calls are here.
 */
package com.easemob;

/** One chat event: its kind and its payload (the EMMessage concerned). */
public class EMNotifierEvent {

    public enum Event {
        EventNewMessage,
        EventOfflineMessage,
        EventDeliveryAck,
        EventReadAck
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
