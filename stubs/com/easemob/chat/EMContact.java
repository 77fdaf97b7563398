/*
 * Stand-in for com.easemob.chat.EMContact of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar that
 * no package registry serves.
 */
package com.easemob.chat;

/** A chat user: the account name and an optional nickname. */
public class EMContact {
    protected String username;
    protected String nick;

    public String getUsername() {
        return username;
    }
}
