/*
 * Maps ConversationMessage objects to the CONVERSATION_MESSAGE SQLite table for greenDAO's
 * AbstractDao, which decides when each method runs. createTable and dropTable manage the schema,
 * bindValues fills insert and update statements, and readKey and the two readEntity methods
 * rebuild keys and entities from cursor rows. A field's position is shared by the Properties
 * ordinal, the CREATE TABLE column list, the cursor reads and, shifted by one, the statement
 * parameters. The Long _id is left NULL on insert and filled afterwards by updateKeyAfterInsert.
 */
package com.pribelio.usereasyhin.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION_MESSAGE".
 */
public class ConversationMessageDao extends AbstractDao<ConversationMessage, Long> {

    /**
     * The table name also appears literally in both SQL strings below, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "CONVERSATION_MESSAGE";

    /**
     * Properties of entity ConversationMessage.
     */
    public static class Properties {
        /**
         * Each Property takes the cursor column index, the Java type, the property name, a
         * primary-key flag and the SQL column name. Only Id is the key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConversationId = new Property(1, long.class, "conversationId", false, "conversation_id");
        public final static Property MessageId = new Property(2, long.class, "messageId", false, "message_id");
        public final static Property SendTime = new Property(3, long.class, "sendTime", false, "send_time");
        public final static Property MessageType = new Property(4, int.class, "messageType", false, "message_type");
        public final static Property ContentType = new Property(5, int.class, "contentType", false, "content_type");
        public final static Property MessageDirect = new Property(6, int.class, "messageDirect", false, "message_direct");
        public final static Property VoiceDuration = new Property(7, long.class, "voiceDuration", false, "voice_duration");
        public final static Property MessageContent = new Property(8, String.class, "messageContent", false, "message_content");
        /**
         * Uses Integer.class because send_state is the only nullable integer column besides _id.
         */
        public final static Property SendState = new Property(9, Integer.class, "sendState", false, "send_state");
        public final static Property IsClick = new Property(10, int.class, "isClick", false, "is_click");
    }


    public ConversationMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against an existing table without raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id, message_content and send_state are the only nullable columns. All others are NOT
        // NULL, which is why bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"conversation_id\" INTEGER NOT NULL ," + // 1: conversationId
                "\"message_id\" INTEGER NOT NULL ," + // 2: messageId
                "\"send_time\" INTEGER NOT NULL ," + // 3: sendTime
                "\"message_type\" INTEGER NOT NULL ," + // 4: messageType
                "\"content_type\" INTEGER NOT NULL ," + // 5: contentType
                "\"message_direct\" INTEGER NOT NULL ," + // 6: messageDirect
                "\"voice_duration\" INTEGER NOT NULL ," + // 7: voiceDuration
                "\"message_content\" TEXT," + // 8: messageContent
                "\"send_state\" INTEGER," + // 9: sendState
                "\"is_click\" INTEGER NOT NULL );"); // 10: isClick
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists avoids an error when the table is missing. The drop removes every stored
        // message.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ConversationMessage entity) {
        // Clears the previous entity's values from the reused statement, so any parameter skipped
        // below is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Without an id, parameter 1 stays NULL and SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Column n binds at parameter n + 1 because statement parameters count from 1. For
        // example, messageId is column 2 and binds at 3.
        stmt.bindLong(2, entity.getConversationId());
        stmt.bindLong(3, entity.getMessageId());
        stmt.bindLong(4, entity.getSendTime());
        stmt.bindLong(5, entity.getMessageType());
        stmt.bindLong(6, entity.getContentType());
        stmt.bindLong(7, entity.getMessageDirect());
        stmt.bindLong(8, entity.getVoiceDuration());
 
        // Text is bound only when present; otherwise the cleared NULL is stored.
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(9, messageContent);
        }
 
        // Checked before binding because unboxing a null Integer would throw.
        Integer sendState = entity.getSendState();
        if (sendState != null) {
            stmt.bindLong(10, sendState);
        }
        stmt.bindLong(11, entity.getIsClick());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the _id column is the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConversationMessage readEntity(Cursor cursor, int offset) {
        // Columns 0, 8 and 9 go through isNull, so a NULL key, content or sendState comes back as
        // null rather than a number.
        ConversationMessage entity = new ConversationMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // conversationId
            cursor.getLong(offset + 2), // messageId
            cursor.getLong(offset + 3), // sendTime
            cursor.getInt(offset + 4), // messageType
            cursor.getInt(offset + 5), // contentType
            cursor.getInt(offset + 6), // messageDirect
            cursor.getLong(offset + 7), // voiceDuration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // messageContent
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sendState
            cursor.getInt(offset + 10) // isClick
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, ConversationMessage entity, int offset) {
        // Same columns as readEntity(Cursor, int), written into an existing entity (greenDAO's refresh).
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Overwrites all 11 fields of the existing entity, using the same column indexes as the
        // constructor path.
        entity.setConversationId(cursor.getLong(offset + 1));
        entity.setMessageId(cursor.getLong(offset + 2));
        entity.setSendTime(cursor.getLong(offset + 3));
        entity.setMessageType(cursor.getInt(offset + 4));
        entity.setContentType(cursor.getInt(offset + 5));
        entity.setMessageDirect(cursor.getInt(offset + 6));
        entity.setVoiceDuration(cursor.getLong(offset + 7));
        entity.setMessageContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // A NULL value keeps sendState null instead of turning it into 0.
        entity.setSendState(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsClick(cursor.getInt(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ConversationMessage entity, long rowId) {
        // Stores the row id SQLite returned for the insert and hands it back as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConversationMessage entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always returns true, so greenDAO never treats a ConversationMessage as read-only.
        return true;
    }
    
}
