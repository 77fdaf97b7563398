/*
 * Stand-in for com.easemob.chat.EMConversation of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar
 * that no package registry serves. Only the members the app calls are public.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The logged-in user's conversation with one other user. Holds the messages loaded so far (the newest page when
 * created, older pages through loadMoreMsgFromDB); every change is written to the local database.
 */
public class EMConversation {
    private final String owner;
    private final String username;
    private final EMLocalStore store;
    private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());

    EMConversation(EMLocalStore store, String owner, String username, int pageSize) {
        this.store = store;
        this.owner = owner;
        this.username = username;
        messages.addAll(store.latest(owner, username, pageSize));
    }

    public void markAllMessagesAsRead() {
        synchronized (messages) {
            for (EMMessage m : messages) {
                m.unread = false;
            }
        }
        store.markAllRead(owner, username);
    }

    /** Adds a message to the conversation and stores it (it is not sent; see EMChatManager.sendMessage). */
    public void addMessage(EMMessage message) {
        synchronized (messages) {
            if (indexOf(message.msgId) < 0) {
                messages.add(message);
            }
        }
        store.save(owner, message);
    }

    public void removeMessage(String msgId) {
        synchronized (messages) {
            int i = indexOf(msgId);
            if (i >= 0) {
                messages.remove(i);
            }
        }
        store.delete(owner, msgId);
    }

    /** The loaded message at a position; reading it marks it read. */
    public EMMessage getMessage(int position) {
        EMMessage message = messages.get(position);
        if (message.unread) {
            message.unread = false;
            store.save(owner, message);
        }
        return message;
    }

    /** The loaded messages, oldest first (the live list). */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public int getMsgCount() {
        return messages.size();
    }

    /** Loads up to {@code pageSize} messages older than {@code startMsgId} in front of the loaded ones. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        List<EMMessage> older = store.before(owner, username, startMsgId, pageSize);
        messages.addAll(0, older);
        return older;
    }

    /** A message that arrived while the conversation is loaded. */
    void received(EMMessage message) {
        synchronized (messages) {
            if (indexOf(message.msgId) < 0) {
                messages.add(message);
            }
        }
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgId.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
