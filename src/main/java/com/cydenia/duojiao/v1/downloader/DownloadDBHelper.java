/*
 * Creates the download database at version 1 with a single table, whose name comes from
 * DownloadDBController and whose columns match the keys DownloadItemModel.toContentValues writes.
 */
package com.cydenia.duojiao.v1.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of game downloads, with the table DownloadDBController reads and writes.
 */
public class DownloadDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;

    public DownloadDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid.
        db.execSQL("CREATE TABLE " + DownloadDBController.TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY, "
                + "gameid TEXT, "
                + "name TEXT, "
                + "url TEXT, "
                + "path TEXT, "
                + "ico TEXT, "
                + "status INTEGER, "
                + "gamepackage TEXT, "
                + "filesize INTEGER, "
                + "donesize INTEGER, "
                + "ts_start INTEGER, "
                + "cp TEXT, "
                + "atag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so every stored download record is
        // lost whenever DB_VERSION is raised.
        db.execSQL("DROP TABLE IF EXISTS " + DownloadDBController.TABLE_NAME);
        onCreate(db);
    }
}
