/*
 * Defines the schema for five entity tables at version 32. Static methods create or drop every
 * table through each DAO. The constructor registers the same five DAO classes so newSession can
 * hand their configs to a DaoSession. OpenHelper creates all tables for a new file, and
 * DevOpenHelper handles upgrades.
 */
package com.pribelio.usereasyhin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * 管理数据库结构：建表、删表、升级，并创建 {@link DaoSession}
 * */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * The same number goes to SQLiteOpenHelper and to AbstractDaoMaster. Raising it makes
	 * onUpgrade run on existing databases.
	 */
	public static final int SCHEMA_VERSION = 32;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		ConversationDao.createTable(db, ifNotExists);
		ConversationMessageDao.createTable(db, ifNotExists);
		ConsultMessageDao.createTable(db, ifNotExists);
		ConsultDao.createTable(db, ifNotExists);
		BabyDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		ConversationDao.dropTable(db, ifExists);
		ConversationMessageDao.dropTable(db, ifExists);
		ConsultMessageDao.dropTable(db, ifExists);
		ConsultDao.dropTable(db, ifExists);
		BabyDao.dropTable(db, ifExists);
	}

	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// ifNotExists is false because SQLiteOpenHelper calls onCreate only for a newly
			// created database.
			createAllTables(db, false);
		}
	}

	/**
	 * 从31版本升级时为CONSULT_MESSAGE表增加一列，其他版本升级时删除所有的表后重建
	 * */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			
			// Only an upgrade from 31 keeps stored rows, by adding one INTEGER column. Every other
			// old version drops all tables and recreates them, so their data is lost.
			switch (oldVersion) {
			case 31:
				addConsultMessageColumn(db);
			    break;
			default:
				dropAllTables(db, true);
				onCreate(db);
				break;
			}		
			
		}

		private void addConsultMessageColumn(SQLiteDatabase db) {
			db.execSQL("ALTER TABLE CONSULT_MESSAGE"
					+ " ADD "
					+ ConsultMessageDao.Properties.ExtraFlag.columnName
					+ " INTEGER");
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(ConversationDao.class);
		registerDaoClass(ConversationMessageDao.class);
		registerDaoClass(ConsultMessageDao.class);
		registerDaoClass(ConsultDao.class);
		registerDaoClass(BabyDao.class);
	}

	public DaoSession newSession() {
		// With the default session identity scope, loading the same row twice within one session
		// gives back the same cached object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
