/*
 * Maps ConsultMessage objects to rows of the CONSULT_MESSAGE SQLite table through greenDAO's
 * AbstractDao, with the Long _id as key. Properties fixes each field's ordinal and column name.
 * createTable lays the columns out in that same order, bindValues binds them as statement
 * parameters ordinal plus one, and both readEntity methods read them at cursor offset plus
 * ordinal. A column added or moved must therefore change all four places together. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.pribelio.usereasyhin.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONSULT_MESSAGE".
 */
public class ConsultMessageDao extends AbstractDao<ConsultMessage, Long> {

    /**
     * Used as the table name in queries and must match the name in createTable and dropTable.
     */
    public static final String TABLENAME = "CONSULT_MESSAGE";

    /**
     * Properties of entity ConsultMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, stored in the "_id" column; because the type is
         * Long, a null id means the row has no key yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConsultId = new Property(1, long.class, "consultId", false, "CONSULT_ID");
        public final static Property ServerId = new Property(2, long.class, "serverId", false, "SERVER_ID");
        public final static Property MsgType = new Property(3, int.class, "msgType", false, "MSG_TYPE");
        public final static Property ContentType = new Property(4, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property MsgDirect = new Property(6, int.class, "msgDirect", false, "MSG_DIRECT");
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property DoctorHeadImg = new Property(9, String.class, "doctorHeadImg", false, "DOCTOR_HEAD_IMG");
        public final static Property DoctorId = new Property(10, int.class, "doctorId", false, "DOCTOR_ID");
        public final static Property VoiceDuration = new Property(11, String.class, "voiceDuration", false, "VOICE_DURATION");
        /**
         * SendState and ExtraFlag are boxed, so unlike the int fields they can be null and are
         * stored as NULL rather than 0.
         */
        public final static Property SendState = new Property(12, Integer.class, "sendState", false, "SEND_STATE");
        public final static Property ExtraFlag = new Property(13, Integer.class, "extraFlag", false, "EXTRA_FLAG");
    }


    /**
     * The config carries the table's statements and properties; both arguments go straight to
     * AbstractDao.
     */
    public ConsultMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns; String and boxed fields and _id allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONSULT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONSULT_ID\" INTEGER NOT NULL ," + // 1: consultId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 2: serverId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 3: msgType
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 4: contentType
                "\"CONTENT\" TEXT," + // 5: content
                "\"MSG_DIRECT\" INTEGER NOT NULL ," + // 6: msgDirect
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"NAME\" TEXT," + // 8: name
                "\"DOCTOR_HEAD_IMG\" TEXT," + // 9: doctorHeadImg
                "\"DOCTOR_ID\" INTEGER NOT NULL ," + // 10: doctorId
                "\"VOICE_DURATION\" TEXT," + // 11: voiceDuration
                "\"SEND_STATE\" INTEGER," + // 12: sendState
                "\"EXTRA_FLAG\" INTEGER);"); // 13: extraFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSULT_MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ConsultMessage entity) {
        // Nullable values are skipped when null; clearing first leaves those slots NULL instead of
        // the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, i.e. NULL, and SQLite then assigns a fresh row
            // id through the AUTOINCREMENT primary key.
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound; the parameter index is the property ordinal plus one
        // because statement indices start at 1, e.g. consultId ordinal 1 binds to parameter 2.
        stmt.bindLong(2, entity.getConsultId());
        stmt.bindLong(3, entity.getServerId());
        stmt.bindLong(4, entity.getMsgType());
        stmt.bindLong(5, entity.getContentType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getMsgDirect());
        stmt.bindLong(8, entity.getTime());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String doctorHeadImg = entity.getDoctorHeadImg();
        if (doctorHeadImg != null) {
            stmt.bindString(10, doctorHeadImg);
        }
        stmt.bindLong(11, entity.getDoctorId());
 
        String voiceDuration = entity.getVoiceDuration();
        if (voiceDuration != null) {
            stmt.bindString(12, voiceDuration);
        }
 
        Integer sendState = entity.getSendState();
        if (sendState != null) {
            // The Integer is unboxed and bound as a long; SQLite stores it in the INTEGER column
            // either way.
            stmt.bindLong(13, sendState);
        }
 
        Integer extraFlag = entity.getExtraFlag();
        if (extraFlag != null) {
            stmt.bindLong(14, extraFlag);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConsultMessage readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, 0 for a plain query
        // and larger when they follow another table's columns, e.g. offset 5 puts consultId at
        // column 6; only nullable columns get an isNull check.
        ConsultMessage entity = new ConsultMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // consultId
            cursor.getLong(offset + 2), // serverId
            cursor.getInt(offset + 3), // msgType
            cursor.getInt(offset + 4), // contentType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getInt(offset + 6), // msgDirect
            cursor.getLong(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // doctorHeadImg
            cursor.getInt(offset + 10), // doctorId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // voiceDuration
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sendState
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // extraFlag
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, ConsultMessage entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor form,
        // so greenDAO can refresh an entity it already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConsultId(cursor.getLong(offset + 1));
        entity.setServerId(cursor.getLong(offset + 2));
        entity.setMsgType(cursor.getInt(offset + 3));
        entity.setContentType(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgDirect(cursor.getInt(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDoctorHeadImg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDoctorId(cursor.getInt(offset + 10));
        entity.setVoiceDuration(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSendState(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setExtraFlag(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ConsultMessage entity, long rowId) {
        // rowId is the id SQLite returned for the insert; storing it lets later updates and
        // deletes of this object find its row, and it is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ConsultMessage entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh these entities in place.
        return true;
    }

}
