/*
 * Moves Baby entities between the BABY SQLite table and memory on top of greenDAO's AbstractDao.
 * Properties gives each column its ordinal and name, and createTable and dropTable manage the
 * schema. bindValues fills an insert or update statement at bind index ordinal plus one. readKey
 * and both readEntity methods read a row starting at a cursor offset. The CREATE TABLE columns,
 * these methods and Baby's long constructor all share one column order, so a column that is added
 * or moved must change in every one of them. The nullable _id key is copied into the entity after
 * an insert.
 */
package com.pribelio.usereasyhin.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BABY".
 */
public class BabyDao extends AbstractDao<Baby, Long> {

    /**
     * Used as the table name in queries and must match the name in createTable and dropTable.
     */
    public static final String TABLENAME = "BABY";

    /**
     * Properties of entity Baby.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, and it is stored in the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class marks a primitive property: createTable makes its column NOT NULL, and the
         * readers take it without a null check.
         */
        public final static Property BabyId = new Property(1, int.class, "babyId", false, "BABY_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(3, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property ExpectedBirth = new Property(6, String.class, "expectedBirth", false, "EXPECTED_BIRTH");
        public final static Property Age = new Property(7, String.class, "age", false, "AGE");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Height = new Property(9, String.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(10, String.class, "weight", false, "WEIGHT");
    }


    public BabyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "BABY", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns; String and boxed fields and _id allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BABY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BABY_ID\" INTEGER NOT NULL ," + // 1: babyId
                "\"NAME\" TEXT," + // 2: name
                "\"GENDER\" INTEGER NOT NULL ," + // 3: gender
                "\"BIRTHDAY\" TEXT," + // 4: birthday
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"EXPECTED_BIRTH\" TEXT," + // 6: expectedBirth
                "\"AGE\" TEXT," + // 7: age
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"HEIGHT\" TEXT," + // 9: height
                "\"WEIGHT\" TEXT);"); // 10: weight
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the DROP fails when the table is missing; with true, it does
        // nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BABY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Baby entity) {
        // Nullable values are skipped when null; clearing first leaves those slots NULL instead of
        // the previous entity's values.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, and SQLite then gives the INTEGER PRIMARY KEY
        // AUTOINCREMENT column a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind slots are 1-based and equal the ordinal plus one: babyId, ordinal 1, goes to slot
        // 2, and weight, ordinal 10, goes to slot 11.
        stmt.bindLong(2, entity.getBabyId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Primitive fields are always bound, so gender 0 is stored as 0 and never as NULL.
        stmt.bindLong(4, entity.getGender());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        String expectedBirth = entity.getExpectedBirth();
        if (expectedBirth != null) {
            stmt.bindString(7, expectedBirth);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(8, age);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(10, height);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(11, weight);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query on BABY;
        // the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Baby readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that a NULL comes back as null rather than
        // as a default value. The two int columns are read directly because the table forbids NULL
        // there.
        Baby entity = new Baby(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // babyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // birthday
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // expectedBirth
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // age
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // height
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // weight
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, Baby entity, int offset) {
        // Overwrites every field of an existing entity, the id included, in the same column order
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBabyId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.getInt(offset + 3));
        entity.setBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpectedBirth(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHeight(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWeight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Baby entity, long rowId) {
        // rowId is the value SQLite assigned to the new row. Storing it in the entity lets later
        // updates and deletes find the row through getKey.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Baby entity) {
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
        // Returning true tells AbstractDao that Baby rows may be updated in place.
        return true;
    }

}
