/*
 * Opens a per-account SQLite database through one shared helper, named from the current account
 * name plus a fixed suffix, and creates a user table and a friend-request message table when the
 * file is first made. getInstance builds the helper lazily from the application context.
 * releaseInstance closes the database and clears the shared reference, so the next getInstance
 * builds a new helper for whatever account is current then.
 */
package com.pribelio.usereasyhin.hx.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;
	
	private DatabaseHelper(Context cxt){
		super(cxt, buildDatabaseName(), null, 1);
	}
	
	public static DatabaseHelper getInstance(Context cxt){
		if(instance == null)
			instance = new DatabaseHelper(cxt.getApplicationContext());
		
		return instance;
	}
	
	/**
	 * Read only when a new helper is constructed, so an account switch takes effect only after
	 * releaseInstance.
	 */
	private static String buildDatabaseName(){
		return ChatBaseManager.getInstance().getAccountName() + "_demo.db";
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//create table for users
		String sql = "CREATE TABLE " + "uers" 
				+ " (" + "nick" + " TEXT, " 
				+ "username" + " TEXT PRIMARY KEY);";
		db.execSQL(sql);
		
		sql = "CREATE TABLE " + "new_friends_msgs"
				+ " (" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ "username" + " TEXT, " 
				+ "groupid" + " TEXT, "
				+ "groupname" + " TEXT, " 
				+ "reason" + " TEXT, "
				+ "status" + " INTEGER, " 
				+ "isInviteFromMe" + " INTEGER, " 
				+ "time" + " TEXT" + "); ";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public void releaseInstance(){
		if(instance != null){
			try{
				instance.getWritableDatabase().close();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			instance = null;
		}
	}
	

}
