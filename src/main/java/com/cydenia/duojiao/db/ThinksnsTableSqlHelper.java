/*
 * Opens the SQLite database named and versioned by SqlHelper's constants and creates its two
 * tables: search tags with a time, and serialized users keyed by uid.
 */
package com.cydenia.duojiao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: search tags and the users seen last.
 */
public class ThinksnsTableSqlHelper extends SQLiteOpenHelper {

	public ThinksnsTableSqlHelper(Context context, CursorFactory factory) {
		super(context, SqlHelper.DB_NAME, factory, SqlHelper.VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists tb_search_tag (tag text, time integer)");
		db.execSQL("create table if not exists tb_user (uid integer primary key, user blob)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and rebuilds them, so stored tags and cached users
		// are lost rather than migrated.
		db.execSQL("drop table if exists tb_search_tag");
		db.execSQL("drop table if exists tb_user");
		onCreate(db);
	}
}
