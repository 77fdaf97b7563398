/*
 * Part of the stand-in for the EaseMob (环信) chat SDK 2.x (com.easemob.*), because that SDK is a vendor jar that no
 * package registry serves and its cloud is out of reach. This is the stand-in's own "server" storage: accounts and
 * every user's mailbox, kept in a small SQLite database in the app's data folder. Not an SDK class.
 */
package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class EMLocalStore extends SQLiteOpenHelper {

    private static final String COLUMNS = "msg_id, sender, receiver, direct, type, chat_type, status, time, unread,"
            + " listened, acked, delivered, body, attrs";

    EMLocalStore(Context context) {
        super(context, "easemob_local.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (username TEXT PRIMARY KEY, password TEXT NOT NULL)");
        // one row per mailbox copy: the sender's copy (owner = sender) and the receiver's copy (owner = receiver)
        db.execSQL("CREATE TABLE message (owner TEXT NOT NULL, peer TEXT NOT NULL, msg_id TEXT NOT NULL,"
                + " sender TEXT, receiver TEXT, direct INTEGER, type INTEGER, chat_type INTEGER, status INTEGER,"
                + " time INTEGER, unread INTEGER, listened INTEGER, acked INTEGER, delivered INTEGER, body TEXT,"
                + " attrs TEXT, PRIMARY KEY (owner, msg_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** @return false when the account exists already */
    synchronized boolean addAccount(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        return getWritableDatabase().insertWithOnConflict("account", null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /** @return the account's password, or null when there is no such account */
    synchronized String password(String username) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT password FROM account WHERE username = ?",
                new String[] {username})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Inserts or updates the owner's copy of a message (an update keeps its place in the order). */
    synchronized void save(String owner, EMMessage m) {
        ContentValues values = new ContentValues();
        values.put("peer", m.peer());
        values.put("sender", m.from);
        values.put("receiver", m.to);
        values.put("direct", m.direct.ordinal());
        values.put("type", m.type.ordinal());
        values.put("chat_type", m.chatType.ordinal());
        values.put("status", m.status.ordinal());
        values.put("time", m.msgTime);
        values.put("unread", m.unread ? 1 : 0);
        values.put("listened", m.listened ? 1 : 0);
        values.put("acked", m.isAcked ? 1 : 0);
        values.put("delivered", m.isDelivered ? 1 : 0);
        try {
            values.put("body", m.body == null ? null : m.body.toJson().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        values.put("attrs", m.attributes.toString());
        SQLiteDatabase db = getWritableDatabase();
        String[] key = {owner, m.msgId};
        if (db.update("message", values, "owner = ? AND msg_id = ?", key) == 0) {
            values.put("owner", owner);
            values.put("msg_id", m.msgId);
            db.insert("message", null, values);
        }
    }

    synchronized void delete(String owner, String msgId) {
        getWritableDatabase().delete("message", "owner = ? AND msg_id = ?", new String[] {owner, msgId});
    }

    synchronized void markAllRead(String owner, String peer) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getWritableDatabase().update("message", values, "owner = ? AND peer = ?", new String[] {owner, peer});
    }

    /** Marks a message read by its receiver, in every mailbox that holds it. */
    synchronized void markAcked(String msgId) {
        ContentValues values = new ContentValues();
        values.put("acked", 1);
        getWritableDatabase().update("message", values, "msg_id = ?", new String[] {msgId});
    }

    /** The users the owner has messages with, most recent conversation first. */
    synchronized List<String> peers(String owner) {
        List<String> peers = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT peer FROM message WHERE owner = ? GROUP BY peer"
                + " ORDER BY MAX(time) DESC", new String[] {owner})) {
            while (c.moveToNext()) {
                peers.add(c.getString(0));
            }
        }
        return peers;
    }

    /** The newest {@code limit} messages of a conversation, oldest first. */
    synchronized List<EMMessage> latest(String owner, String peer, int limit) {
        return query("owner = ? AND peer = ?", new String[] {owner, peer}, limit);
    }

    /** Up to {@code limit} messages older than {@code msgId} in a conversation, oldest first. */
    synchronized List<EMMessage> before(String owner, String peer, String msgId, int limit) {
        String time;
        String rowid;
        try (Cursor c = getReadableDatabase().rawQuery("SELECT time, rowid FROM message WHERE owner = ? AND msg_id = ?",
                new String[] {owner, msgId})) {
            if (!c.moveToFirst()) {
                return new ArrayList<>();
            }
            time = c.getString(0);
            rowid = c.getString(1);
        }
        return query("owner = ? AND peer = ? AND (time < ? OR (time = ? AND rowid < ?))",
                new String[] {owner, peer, time, time, rowid}, limit);
    }

    private List<EMMessage> query(String where, String[] args, int limit) {
        List<EMMessage> result = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM message WHERE " + where
                + " ORDER BY time DESC, rowid DESC LIMIT " + limit, args)) {
            while (c.moveToNext()) {
                result.add(read(c));
            }
        }
        Collections.reverse(result);
        return result;
    }

    private static EMMessage read(Cursor c) {
        EMMessage m = new EMMessage(EMMessage.Type.values()[c.getInt(4)]);
        m.msgId = c.getString(0);
        m.from = c.getString(1);
        m.to = c.getString(2);
        m.direct = EMMessage.Direct.values()[c.getInt(3)];
        m.chatType = EMMessage.ChatType.values()[c.getInt(5)];
        m.status = EMMessage.Status.values()[c.getInt(6)];
        m.msgTime = c.getLong(7);
        m.unread = c.getInt(8) != 0;
        m.listened = c.getInt(9) != 0;
        m.isAcked = c.getInt(10) != 0;
        m.isDelivered = c.getInt(11) != 0;
        try {
            if (!c.isNull(12)) {
                m.body = MessageBody.fromJson(m.type, new JSONObject(c.getString(12)));
            }
            m.attributes = new JSONObject(c.getString(13));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (m.status == EMMessage.Status.SUCCESS) {
            m.progress = 100;
        }
        return m;
    }
}
