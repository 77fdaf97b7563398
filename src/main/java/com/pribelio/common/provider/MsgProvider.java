/*
 * Content provider that exposes the chat table of ChatDatabaseHelper's database through one URI,
 * with authority com.pribelio.common.message and path chat. Each operation matches the URI first
 * and throws IllegalArgumentException for anything else. Writes notify the content resolver on the
 * request URI, and query registers that URI on its cursor, so observers see changes.
 */
package com.pribelio.common.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pribelio.common.db.ChatDatabaseHelper;

public class MsgProvider extends ContentProvider {
	/**
	 * -1 is the code that match returns for unregistered URIs, so only the chat path yields code
	 * 1.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(-1);

	private ChatDatabaseHelper dbHelper;

	static {
		uriMatcher.addURI("com.pribelio.common.message", "chat", 1);
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here; each call opens the database through
		// getWritableDatabase.
		this.dbHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			Cursor cursor = db.query("chat", projection, selection,
					selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		}
		throw new IllegalArgumentException("unknow uri" + uri.toString());
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.chat/messages";
		}
		throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		Uri insertUri = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			long rowId = db.insert("chat", null, values);

			// SQLiteDatabase.insert returns -1 on failure, so no change is broadcast and null is
			// returned. On success the new row id is appended to the request URI; for example, row
			// 5 adds a final path segment 5.
			if (rowId > 0) {
				insertUri = ContentUris.withAppendedId(uri, rowId);
				getContext().getContentResolver().notifyChange(uri, null);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return insertUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			int count = db.delete("chat", selection, selectionArgs);
			// The change is notified even when no rows were deleted.
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			int count = db.update("chat", values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}
}
