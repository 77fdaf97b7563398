/*
 * Maps Consult objects to rows of the SQLite table CONSULT for greenDAO's base class AbstractDao,
 * keyed by the nullable Long in the _id column. Properties gives each of the 36 columns an
 * ordinal. That ordinal is also the column's place in the CREATE TABLE statement and its cursor
 * offset in both readEntity methods, and plus one it is the parameter index in bindValues, so
 * adding or moving a column means changing all of these together. On insert the base class binds
 * an entity through bindValues and then passes the new row id to updateKeyAfterInsert. On query it
 * turns each cursor row back into a Consult through readEntity.
 */
package com.pribelio.usereasyhin.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONSULT".
 */
public class ConsultDao extends AbstractDao<Consult, Long> {

    /**
     * Used as the table name in queries and must match the name in createTable and dropTable.
     */
    public static final String TABLENAME = "CONSULT";

    /**
     * Properties of entity Consult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key (the fourth argument). Its column
         * is named _id rather than ID, and it is a boxed Long so that a new entity can carry null
         * until the database assigns a value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This is long.class, not Long.class: primitive properties become NOT NULL columns in
         * createTable and are read back without an isNull check, so an unset field is stored as
         * its default of 0.
         */
        public final static Property ConsultId = new Property(1, long.class, "consultId", false, "CONSULT_ID");
        public final static Property ProblemDesc = new Property(2, String.class, "problemDesc", false, "PROBLEM_DESC");
        public final static Property Symptoms = new Property(3, String.class, "symptoms", false, "SYMPTOMS");
        public final static Property PicJson = new Property(4, String.class, "picJson", false, "PIC_JSON");
        /**
         * createTime is kept as TEXT while updateTime at ordinal 7 is an INTEGER, so sorting by
         * the two columns compares strings in one case and numbers in the other.
         */
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property LastDoctorReply = new Property(8, String.class, "lastDoctorReply", false, "LAST_DOCTOR_REPLY");
        public final static Property DoctorId = new Property(9, int.class, "doctorId", false, "DOCTOR_ID");
        public final static Property DoctorName = new Property(10, String.class, "doctorName", false, "DOCTOR_NAME");
        public final static Property DoctorAddr = new Property(11, String.class, "doctorAddr", false, "DOCTOR_ADDR");
        public final static Property DoctorAvatar = new Property(12, String.class, "doctorAvatar", false, "DOCTOR_AVATAR");
        public final static Property AnalyzeText = new Property(13, String.class, "analyzeText", false, "ANALYZE_TEXT");
        public final static Property SuggestText = new Property(14, String.class, "suggestText", false, "SUGGEST_TEXT");
        public final static Property DoctorDep = new Property(15, String.class, "doctorDep", false, "DOCTOR_DEP");
        public final static Property DoctorPraiseRate = new Property(16, String.class, "doctorPraiseRate", false, "DOCTOR_PRAISE_RATE");
        public final static Property CommentState = new Property(17, int.class, "commentState", false, "COMMENT_STATE");
        public final static Property SuggestJson = new Property(18, String.class, "suggestJson", false, "SUGGEST_JSON");
        public final static Property PatientType = new Property(19, int.class, "patientType", false, "PATIENT_TYPE");
        public final static Property BabySex = new Property(20, int.class, "babySex", false, "BABY_SEX");
        public final static Property MotherAge = new Property(21, int.class, "motherAge", false, "MOTHER_AGE");
        public final static Property Birthday = new Property(22, String.class, "birthday", false, "BIRTHDAY");
        public final static Property ReplyState = new Property(23, int.class, "replyState", false, "REPLY_STATE");
        public final static Property DoctorTitle = new Property(24, String.class, "doctorTitle", false, "DOCTOR_TITLE");
        public final static Property CloseState = new Property(25, int.class, "closeState", false, "CLOSE_STATE");
        public final static Property InteractionCount = new Property(26, int.class, "interactionCount", false, "INTERACTION_COUNT");
        public final static Property ConsultType = new Property(27, int.class, "consultType", false, "CONSULT_TYPE");
        /**
         * Apart from _id, this is the only nullable numeric column: Integer.class lets
         * UNREAD_COUNT hold NULL, and bindValues and both readEntity methods keep a null as null
         * instead of turning it into 0.
         */
        public final static Property UnreadCount = new Property(28, Integer.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property SuggestState = new Property(29, int.class, "suggestState", false, "SUGGEST_STATE");
        public final static Property CommentFlag = new Property(30, int.class, "commentFlag", false, "COMMENT_FLAG");
        public final static Property FreeFlag = new Property(31, int.class, "freeFlag", false, "FREE_FLAG");
        public final static Property DepartmentName = new Property(32, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property DepartmentId = new Property(33, int.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property SessionId = new Property(34, long.class, "sessionId", false, "SESSION_ID");
        /**
         * The highest ordinal is 35, so bindValues ends at parameter 36 and readEntity at offset +
         * 35. A new column would take ordinal 36 and parameter 37.
         */
        public final static Property LastMessageId = new Property(35, long.class, "lastMessageId", false, "LAST_MESSAGE_ID");
    }


    public ConsultDao(DaoConfig config, DaoSession daoSession) {
        // greenDAO's base class takes the table name, columns and prepared statements from config,
        // and keeps daoSession as the session this DAO belongs to.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when the table is already there. With false, creating a table that already
        // exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns; String and boxed fields and _id allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONSULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONSULT_ID\" INTEGER NOT NULL ," + // 1: consultId
                "\"PROBLEM_DESC\" TEXT," + // 2: problemDesc
                "\"SYMPTOMS\" TEXT," + // 3: symptoms
                "\"PIC_JSON\" TEXT," + // 4: picJson
                "\"CREATE_TIME\" TEXT," + // 5: createTime
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"LAST_DOCTOR_REPLY\" TEXT," + // 8: lastDoctorReply
                "\"DOCTOR_ID\" INTEGER NOT NULL ," + // 9: doctorId
                "\"DOCTOR_NAME\" TEXT," + // 10: doctorName
                "\"DOCTOR_ADDR\" TEXT," + // 11: doctorAddr
                "\"DOCTOR_AVATAR\" TEXT," + // 12: doctorAvatar
                "\"ANALYZE_TEXT\" TEXT," + // 13: analyzeText
                "\"SUGGEST_TEXT\" TEXT," + // 14: suggestText
                "\"DOCTOR_DEP\" TEXT," + // 15: doctorDep
                "\"DOCTOR_PRAISE_RATE\" TEXT," + // 16: doctorPraiseRate
                "\"COMMENT_STATE\" INTEGER NOT NULL ," + // 17: commentState
                "\"SUGGEST_JSON\" TEXT," + // 18: suggestJson
                "\"PATIENT_TYPE\" INTEGER NOT NULL ," + // 19: patientType
                "\"BABY_SEX\" INTEGER NOT NULL ," + // 20: babySex
                "\"MOTHER_AGE\" INTEGER NOT NULL ," + // 21: motherAge
                "\"BIRTHDAY\" TEXT," + // 22: birthday
                "\"REPLY_STATE\" INTEGER NOT NULL ," + // 23: replyState
                "\"DOCTOR_TITLE\" TEXT," + // 24: doctorTitle
                "\"CLOSE_STATE\" INTEGER NOT NULL ," + // 25: closeState
                "\"INTERACTION_COUNT\" INTEGER NOT NULL ," + // 26: interactionCount
                "\"CONSULT_TYPE\" INTEGER NOT NULL ," + // 27: consultType
                "\"UNREAD_COUNT\" INTEGER," + // 28: unreadCount
                "\"SUGGEST_STATE\" INTEGER NOT NULL ," + // 29: suggestState
                "\"COMMENT_FLAG\" INTEGER NOT NULL ," + // 30: commentFlag
                "\"FREE_FLAG\" INTEGER NOT NULL ," + // 31: freeFlag
                "\"DEPARTMENT_NAME\" TEXT," + // 32: departmentName
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 33: departmentId
                "\"SESSION_ID\" INTEGER NOT NULL ," + // 34: sessionId
                "\"LAST_MESSAGE_ID\" INTEGER NOT NULL );"); // 35: lastMessageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw. The quoted
        // name here must stay equal to TABLENAME and to the name in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSULT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Consult entity) {
        // Nullable values are skipped when null; clearing first leaves those slots NULL instead of
        // the previous entity's values.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so it is NULL after clearBindings and the INTEGER
        // PRIMARY KEY AUTOINCREMENT column gets a fresh value from SQLite. A non-null id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes are the ordinal plus one, so consultId with ordinal 1 is bound at 2.
        // Primitive getters are bound without a null check because their columns are NOT NULL.
        stmt.bindLong(2, entity.getConsultId());
 
        String problemDesc = entity.getProblemDesc();
        if (problemDesc != null) {
            stmt.bindString(3, problemDesc);
        }
 
        String symptoms = entity.getSymptoms();
        if (symptoms != null) {
            stmt.bindString(4, symptoms);
        }
 
        String picJson = entity.getPicJson();
        if (picJson != null) {
            stmt.bindString(5, picJson);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
        // bindLong takes a long, so int getters such as getStatus widen without loss. readEntity
        // narrows these values back with getInt.
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getUpdateTime());
 
        String lastDoctorReply = entity.getLastDoctorReply();
        if (lastDoctorReply != null) {
            stmt.bindString(9, lastDoctorReply);
        }
        stmt.bindLong(10, entity.getDoctorId());
 
        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(11, doctorName);
        }
 
        String doctorAddr = entity.getDoctorAddr();
        if (doctorAddr != null) {
            stmt.bindString(12, doctorAddr);
        }
 
        String doctorAvatar = entity.getDoctorAvatar();
        if (doctorAvatar != null) {
            stmt.bindString(13, doctorAvatar);
        }
 
        String analyzeText = entity.getAnalyzeText();
        if (analyzeText != null) {
            stmt.bindString(14, analyzeText);
        }
 
        String suggestText = entity.getSuggestText();
        if (suggestText != null) {
            stmt.bindString(15, suggestText);
        }
 
        String doctorDep = entity.getDoctorDep();
        if (doctorDep != null) {
            stmt.bindString(16, doctorDep);
        }
 
        String doctorPraiseRate = entity.getDoctorPraiseRate();
        if (doctorPraiseRate != null) {
            stmt.bindString(17, doctorPraiseRate);
        }
        stmt.bindLong(18, entity.getCommentState());
 
        String suggestJson = entity.getSuggestJson();
        if (suggestJson != null) {
            stmt.bindString(19, suggestJson);
        }
        stmt.bindLong(20, entity.getPatientType());
        stmt.bindLong(21, entity.getBabySex());
        stmt.bindLong(22, entity.getMotherAge());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(23, birthday);
        }
        stmt.bindLong(24, entity.getReplyState());
 
        String doctorTitle = entity.getDoctorTitle();
        if (doctorTitle != null) {
            stmt.bindString(25, doctorTitle);
        }
        stmt.bindLong(26, entity.getCloseState());
        stmt.bindLong(27, entity.getInteractionCount());
        stmt.bindLong(28, entity.getConsultType());
 
        // unreadCount is the one Integer among the bound numbers. A null leaves parameter 29 NULL,
        // whereas an int field would have stored 0.
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(29, unreadCount);
        }
        stmt.bindLong(30, entity.getSuggestState());
        stmt.bindLong(31, entity.getCommentFlag());
        stmt.bindLong(32, entity.getFreeFlag());
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(33, departmentName);
        }
        stmt.bindLong(34, entity.getDepartmentId());
        stmt.bindLong(35, entity.getSessionId());
        // This is the last parameter, 36, matching ordinal 35. The insert and update statements
        // built from the Properties list must name the columns in this same order.
        stmt.bindLong(36, entity.getLastMessageId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0. A NULL _id gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Consult readEntity(Cursor cursor, int offset) {
        // Builds a new Consult through its all-fields constructor, whose parameters follow column
        // order. Nullable columns go through isNull so that a NULL cell becomes null in the
        // entity.
        Consult entity = new Consult(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // consultId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // problemDesc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // symptoms
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picJson
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createTime
            cursor.getInt(offset + 6), // status
            cursor.getLong(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastDoctorReply
            cursor.getInt(offset + 9), // doctorId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // doctorName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // doctorAddr
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // doctorAvatar
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // analyzeText
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // suggestText
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // doctorDep
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // doctorPraiseRate
            cursor.getInt(offset + 17), // commentState
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // suggestJson
            cursor.getInt(offset + 19), // patientType
            cursor.getInt(offset + 20), // babySex
            cursor.getInt(offset + 21), // motherAge
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // birthday
            cursor.getInt(offset + 23), // replyState
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // doctorTitle
            cursor.getInt(offset + 25), // closeState
            cursor.getInt(offset + 26), // interactionCount
            cursor.getInt(offset + 27), // consultType
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // unreadCount
            cursor.getInt(offset + 29), // suggestState
            cursor.getInt(offset + 30), // commentFlag
            cursor.getInt(offset + 31), // freeFlag
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // departmentName
            cursor.getInt(offset + 33), // departmentId
            cursor.getLong(offset + 34), // sessionId
            cursor.getLong(offset + 35) // lastMessageId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, Consult entity, int offset) {
        // Refills an existing Consult through its setters instead of creating one. It uses the
        // same offsets as the constructor call above, so the two methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns skip the isNull check because createTable declares them NOT NULL.
        entity.setConsultId(cursor.getLong(offset + 1));
        entity.setProblemDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSymptoms(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPicJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setLastDoctorReply(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDoctorId(cursor.getInt(offset + 9));
        entity.setDoctorName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDoctorAddr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDoctorAvatar(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAnalyzeText(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSuggestText(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDoctorDep(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDoctorPraiseRate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCommentState(cursor.getInt(offset + 17));
        entity.setSuggestJson(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPatientType(cursor.getInt(offset + 19));
        entity.setBabySex(cursor.getInt(offset + 20));
        entity.setMotherAge(cursor.getInt(offset + 21));
        entity.setBirthday(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setReplyState(cursor.getInt(offset + 23));
        entity.setDoctorTitle(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCloseState(cursor.getInt(offset + 25));
        entity.setInteractionCount(cursor.getInt(offset + 26));
        entity.setConsultType(cursor.getInt(offset + 27));
        // For example, with offset 0, a row whose UNREAD_COUNT is NULL sets unreadCount to null,
        // and a row holding 3 sets it to 3.
        entity.setUnreadCount(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setSuggestState(cursor.getInt(offset + 29));
        entity.setCommentFlag(cursor.getInt(offset + 30));
        entity.setFreeFlag(cursor.getInt(offset + 31));
        entity.setDepartmentName(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDepartmentId(cursor.getInt(offset + 33));
        entity.setSessionId(cursor.getLong(offset + 34));
        entity.setLastMessageId(cursor.getLong(offset + 35));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Consult entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite makes it the row id, and the rowId returned by
        // the insert is therefore the key. An insert that returns 42 sets the entity's id to 42
        // and returns 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Consult entity) {
        // A null entity yields a null key instead of throwing. Otherwise the result is the id,
        // which is still null for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing Consult objects through their
        // setters, as updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }

}
