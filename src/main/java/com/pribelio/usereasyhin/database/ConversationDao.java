/*
 * Maps Conversation objects to the CONVERSATION SQLite table for greenDAO's AbstractDao, which
 * decides when each method runs. createTable and dropTable manage the schema, bindValues copies an
 * entity into a prepared insert or update statement, and readKey and the two readEntity methods
 * turn a cursor row back into a key or an entity. Columns are identified only by position. Each
 * field's position must agree across the Properties ordinal, the CREATE TABLE list, the cursor
 * reads and, shifted by one, the statement parameters. The Long _id key is left NULL on insert and
 * then filled by updateKeyAfterInsert from the row id SQLite returns.
 */
package com.pribelio.usereasyhin.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION".
 */
public class ConversationDao extends AbstractDao<Conversation, Long> {

    /**
     * The table name also appears literally in the SQL of createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.
     */
    public static class Properties {
        /**
         * Each Property takes the column's position in the cursor and in the CREATE TABLE list,
         * the Java type, the property name, a primary-key flag and the SQL column name. Queries
         * built with these constants use that SQL name. Only Id is flagged as the key, and it maps
         * to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConversationId = new Property(1, long.class, "conversationId", false, "conversation_id");
        public final static Property LastUpdateTime = new Property(2, long.class, "lastUpdateTime", false, "last_update_time");
        public final static Property LastMessage = new Property(3, String.class, "lastMessage", false, "last_message");
        public final static Property State = new Property(4, int.class, "state", false, "state");
        public final static Property CommentState = new Property(5, int.class, "commentState", false, "comment_state");
        public final static Property Countdown = new Property(6, long.class, "countdown", false, "countdown");
        public final static Property OrderNumber = new Property(7, String.class, "orderNumber", false, "order_number");
        public final static Property OrderStatus = new Property(8, int.class, "orderStatus", false, "order_status");
        public final static Property CloseType = new Property(9, int.class, "closeType", false, "close_type");
        /**
         * DoctorUin sits at index 10, after CloseType. This follows the table's column order
         * rather than the field order in Conversation.
         */
        public final static Property DoctorUin = new Property(10, int.class, "doctorUin", false, "doctor_uin");
        public final static Property DoctorPhone = new Property(11, String.class, "doctorPhone", false, "doctor_phone");
        public final static Property DoctorName = new Property(12, String.class, "doctorName", false, "doctor_name");
        public final static Property DoctorTitle = new Property(13, String.class, "doctorTitle", false, "doctor_title");
        public final static Property DoctorAvatar = new Property(14, String.class, "doctorAvatar", false, "doctor_avatar");
        public final static Property DoctorDesc = new Property(15, String.class, "doctorDesc", false, "doctor_desc");
        public final static Property DoctorSummary = new Property(16, String.class, "doctorSummary", false, "doctor_summary");
        public final static Property DoctorDepartment = new Property(17, String.class, "doctorDepartment", false, "doctor_department");
        public final static Property DoctorDepartmentId = new Property(18, int.class, "doctorDepartmentId", false, "doctor_department_id");
        public final static Property DoctorAddress = new Property(19, String.class, "doctorAddress", false, "doctor_address");
        public final static Property DoctorSpecialty = new Property(20, String.class, "doctorSpecialty", false, "doctor_specialty");
        public final static Property DoctorColumnId = new Property(21, int.class, "doctorColumnId", false, "doctor_column_id");
        public final static Property DoctorPraiseRate = new Property(22, String.class, "doctorPraiseRate", false, "doctor_praise_rate");
        public final static Property DoctorState = new Property(23, int.class, "doctorState", false, "doctor_state");
        public final static Property ServiceTime = new Property(24, long.class, "serviceTime", false, "service_time");
        /**
         * Uses Integer.class rather than int.class, matching the nullable column and the boxed
         * field.
         */
        public final static Property UnreadMessageCount = new Property(25, Integer.class, "unreadMessageCount", false, "unread_message_count");
    }


    /**
     * Passes both arguments straight to AbstractDao, which uses the DaoConfig for table and column
     * metadata.
     */
    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String or boxed fields get nullable ones. That
        // is why bindValues always binds the former and binds the latter only when they are
        // non-null. AUTOINCREMENT on _id keeps SQLite from reusing the key of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"conversation_id\" INTEGER NOT NULL ," + // 1: conversationId
                "\"last_update_time\" INTEGER NOT NULL ," + // 2: lastUpdateTime
                "\"last_message\" TEXT," + // 3: lastMessage
                "\"state\" INTEGER NOT NULL ," + // 4: state
                "\"comment_state\" INTEGER NOT NULL ," + // 5: commentState
                "\"countdown\" INTEGER NOT NULL ," + // 6: countdown
                "\"order_number\" TEXT," + // 7: orderNumber
                "\"order_status\" INTEGER NOT NULL ," + // 8: orderStatus
                "\"close_type\" INTEGER NOT NULL ," + // 9: closeType
                "\"doctor_uin\" INTEGER NOT NULL ," + // 10: doctorUin
                "\"doctor_phone\" TEXT," + // 11: doctorPhone
                "\"doctor_name\" TEXT," + // 12: doctorName
                "\"doctor_title\" TEXT," + // 13: doctorTitle
                "\"doctor_avatar\" TEXT," + // 14: doctorAvatar
                "\"doctor_desc\" TEXT," + // 15: doctorDesc
                "\"doctor_summary\" TEXT," + // 16: doctorSummary
                "\"doctor_department\" TEXT," + // 17: doctorDepartment
                "\"doctor_department_id\" INTEGER NOT NULL ," + // 18: doctorDepartmentId
                "\"doctor_address\" TEXT," + // 19: doctorAddress
                "\"doctor_specialty\" TEXT," + // 20: doctorSpecialty
                "\"doctor_column_id\" INTEGER NOT NULL ," + // 21: doctorColumnId
                "\"doctor_praise_rate\" TEXT," + // 22: doctorPraiseRate
                "\"doctor_state\" INTEGER NOT NULL ," + // 23: doctorState
                "\"service_time\" INTEGER NOT NULL ," + // 24: serviceTime
                "\"unread_message_count\" INTEGER);"); // 25: unreadMessageCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an SQLite error.
        // Either way, every stored conversation is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Conversation entity) {
        // The same compiled statement is reused for many entities, so earlier bindings are cleared
        // first. Any parameter skipped below then stays NULL instead of holding the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound (NULL), so an insert lets SQLite choose the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement parameters count from 1 while column indexes count from 0, so column n binds
        // at parameter n + 1. For example, conversationId is column 1 and parameter 2, and
        // doctorName is column 12 and parameter 13.
        stmt.bindLong(2, entity.getConversationId());
        stmt.bindLong(3, entity.getLastUpdateTime());
 
        // Nullable text is bound only when present; otherwise the NULL left by clearBindings is
        // written.
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(4, lastMessage);
        }
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getCommentState());
        stmt.bindLong(7, entity.getCountdown());
 
        String orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindString(8, orderNumber);
        }
        stmt.bindLong(9, entity.getOrderStatus());
        stmt.bindLong(10, entity.getCloseType());
        // doctorUin is bound at parameter 11, right after closeType at 10, following the table's
        // column order.
        stmt.bindLong(11, entity.getDoctorUin());
 
        String doctorPhone = entity.getDoctorPhone();
        if (doctorPhone != null) {
            stmt.bindString(12, doctorPhone);
        }
 
        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(13, doctorName);
        }
 
        String doctorTitle = entity.getDoctorTitle();
        if (doctorTitle != null) {
            stmt.bindString(14, doctorTitle);
        }
 
        String doctorAvatar = entity.getDoctorAvatar();
        if (doctorAvatar != null) {
            stmt.bindString(15, doctorAvatar);
        }
 
        String doctorDesc = entity.getDoctorDesc();
        if (doctorDesc != null) {
            stmt.bindString(16, doctorDesc);
        }
 
        String doctorSummary = entity.getDoctorSummary();
        if (doctorSummary != null) {
            stmt.bindString(17, doctorSummary);
        }
 
        String doctorDepartment = entity.getDoctorDepartment();
        if (doctorDepartment != null) {
            stmt.bindString(18, doctorDepartment);
        }
        stmt.bindLong(19, entity.getDoctorDepartmentId());
 
        String doctorAddress = entity.getDoctorAddress();
        if (doctorAddress != null) {
            stmt.bindString(20, doctorAddress);
        }
 
        String doctorSpecialty = entity.getDoctorSpecialty();
        if (doctorSpecialty != null) {
            stmt.bindString(21, doctorSpecialty);
        }
        stmt.bindLong(22, entity.getDoctorColumnId());
 
        String doctorPraiseRate = entity.getDoctorPraiseRate();
        if (doctorPraiseRate != null) {
            stmt.bindString(23, doctorPraiseRate);
        }
        stmt.bindLong(24, entity.getDoctorState());
        // serviceTime is column 24, so it binds at parameter 25, after doctorState.
        stmt.bindLong(25, entity.getServiceTime());
 
        // Checked first because unboxing a null Integer for bindLong would throw. A present count
        // is widened to long before binding.
        Integer unreadMessageCount = entity.getUnreadMessageCount();
        if (unreadMessageCount != null) {
            stmt.bindLong(26, unreadMessageCount);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them. A NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 26 columns at offset through offset + 25, in the
        // constructor's argument order. The boxed and String columns are checked with isNull
        // first, so a NULL id or count stays null instead of being read as a number. NOT NULL
        // columns are read directly.
        Conversation entity = new Conversation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // conversationId
            cursor.getLong(offset + 2), // lastUpdateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastMessage
            cursor.getInt(offset + 4), // state
            cursor.getInt(offset + 5), // commentState
            cursor.getLong(offset + 6), // countdown
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // orderNumber
            cursor.getInt(offset + 8), // orderStatus
            cursor.getInt(offset + 9), // closeType
            cursor.getInt(offset + 10), // doctorUin
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // doctorPhone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // doctorName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // doctorTitle
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // doctorAvatar
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // doctorDesc
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // doctorSummary
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // doctorDepartment
            cursor.getInt(offset + 18), // doctorDepartmentId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // doctorAddress
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // doctorSpecialty
            cursor.getInt(offset + 21), // doctorColumnId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // doctorPraiseRate
            cursor.getInt(offset + 23), // doctorState
            cursor.getLong(offset + 24), // serviceTime
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // unreadMessageCount
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Same columns as readEntity(Cursor, int), written into an existing entity (greenDAO's refresh).
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Writes the same 26 columns through setters. syncTime and readTime are left untouched, so
        // a refreshed entity keeps whatever values it held in memory.
        entity.setConversationId(cursor.getLong(offset + 1));
        entity.setLastUpdateTime(cursor.getLong(offset + 2));
        entity.setLastMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setCommentState(cursor.getInt(offset + 5));
        entity.setCountdown(cursor.getLong(offset + 6));
        entity.setOrderNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrderStatus(cursor.getInt(offset + 8));
        entity.setCloseType(cursor.getInt(offset + 9));
        entity.setDoctorUin(cursor.getInt(offset + 10));
        entity.setDoctorPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDoctorName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDoctorTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDoctorAvatar(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDoctorDesc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDoctorSummary(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDoctorDepartment(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDoctorDepartmentId(cursor.getInt(offset + 18));
        entity.setDoctorAddress(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDoctorSpecialty(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDoctorColumnId(cursor.getInt(offset + 21));
        entity.setDoctorPraiseRate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDoctorState(cursor.getInt(offset + 23));
        entity.setServiceTime(cursor.getLong(offset + 24));
        // A NULL count becomes null rather than 0, so callers must check it before unboxing.
        entity.setUnreadMessageCount(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // Receives the row id SQLite returned for the insert. Storing it in the entity lets a
        // later update or delete address the same row, and the value is also returned as the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Conversation entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always returns true, so greenDAO never treats a Conversation as read-only.
        return true;
    }
}
