/*
 * Stand-in for com.easemob.chat.EMChatOptions of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar
 * that no package registry serves. Only the members the app calls are here.
 */
package com.easemob.chat;

/** Chat settings. The local replacement keeps no contact roster, so useRoster is only recorded. */
public class EMChatOptions {
    boolean useRoster;

    public void setUseRoster(boolean useRoster) {
        this.useRoster = useRoster;
    }
}
