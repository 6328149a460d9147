/*
 * Stores and reads search tags in the tb_search_tag table through one shared instance that does
 * all database access through a ThinksnsTableSqlHelper. Callers get the instance with getInstance,
 * add timestamped tags, and read them back newest first as ModelSearchTag items. They can also
 * count, look up, delete or clear tags, and call close to release the underlying helper.
 */
package com.cydenia.duojiao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.model.ModelSearchTag;

/***
 * 搜索标签
 */
public class SearchTagSqlhelper extends SqlHelper {

	private ThinksnsTableSqlHelper tableSqlHelper;
	private static SearchTagSqlhelper instance;
	private ListData<SociaxItem> tags;

	private SearchTagSqlhelper(Context context) {
		tableSqlHelper = new ThinksnsTableSqlHelper(context, null);
	}

	/**
	 * The instance is built only on the first call, so the context passed on any later call is
	 * ignored.
	 */
	public static SearchTagSqlhelper getInstance(Context context) {
		if (instance == null) {
			instance = new SearchTagSqlhelper(context);
		}
		return instance;
	}

	/** 添加搜索标签 */
	public long addTag(ModelSearchTag tag) {
		// Stays -1 if insert throws; otherwise it holds insert's result, which is the new row id
		// or -1 on failure.
		long count = -1;
		ContentValues values = new ContentValues();
		values.put("tag", tag.getTag());
		// Milliseconds since epoch, so selectTags can sort newest first.
		values.put("time", System.currentTimeMillis());
		try {
			count = tableSqlHelper.getWritableDatabase().insert(
					"tb_search_tag", null, values);
		} catch (Exception e) {
			Log.i("e", e.toString());
		}

		return count;
	}

	/** 按时间倒序查找搜索标签 */
	public ListData<SociaxItem> selectTags() {
		Cursor cursor = tableSqlHelper.getReadableDatabase().query(
				"tb_search_tag", null, null, null,
				null, null, "time DESC");
		// A new list replaces the field on each call, so an empty table returns an empty list.
		tags = new ListData<SociaxItem>();
		if (cursor.moveToFirst()) {
			do {
				ModelSearchTag tag = new ModelSearchTag();
				tag.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				tags.add(tag);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return tags;
	}

	public int getTagCount() {
		Cursor cursor = tableSqlHelper.getWritableDatabase().rawQuery(
				"select count(*) from tb_search_tag ", null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			} else
				return 0;
		} finally {
			cursor.close();
		}

	}

	/** 检查标签是否已经存在 */
	public boolean hasTag(int listId) {
		boolean exists = false;
		SQLiteDatabase database = tableSqlHelper.getWritableDatabase();
		String sql = "select * from tb_search_tag where tag = ?";
		// The int is bound as its decimal string, so 5 is matched as "5" against the tag column.
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(listId) });
		exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/** 删除一条数据 */
	public boolean deleteTag(int count) {
		tableSqlHelper
				.getWritableDatabase()
				.execSQL("delete from tb_search_tag where tag = ?",
						new Object[] { String.valueOf(count) });
		return false;
	}

	/** 删除全部数据 */
	public void clearCacheDB() {
		tableSqlHelper.getWritableDatabase().execSQL(
				"delete from tb_search_tag ");
	}

	/** 关闭数据库 */
	@Override
	public void close() {
		tableSqlHelper.close();
	}

}
