/*
 * Opens, and on first use creates, the SQLite file chat.db holding one table in which each row is
 * one chat message with its conversation, message id, type, direction, text content and send time.
 */
package com.pribelio.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind MsgProvider: chat messages in the table "chat".
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "chat.db";
    /**
     * SQLiteOpenHelper stores this number in the file and calls onUpgrade when a higher one is
     * passed in.
     */
    private static final int DATABASE_VERSION = 1;

    public ChatDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "conversation_id INTEGER, "
                + "message_id INTEGER, "
                + "message_type INTEGER, "
                + "message_direct INTEGER, "
                + "message_content TEXT, "
                + "send_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
