/*
 * Stand-in for com.easemob.EMEventListener of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar that
 * no package registry serves.
 */
package com.easemob;

/** Told of chat events by EMChatManager (on the stand-in's worker thread). */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
