/*
 * Caches users on the device as Java-serialized blobs in tb_user, one row per uid. A single
 * process-wide instance owns the open helper. The static updateUser reaches that instance through
 * Thinksns.getContext(), and getUserById reads through the same helper. The result is a lookup
 * that survives restarts without a network call.
 */
package com.cydenia.duojiao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.model.ModelUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/***
 * 本地用户资料，按 uid 保存
 */
public class UserSqlHelper extends SqlHelper {

	private ThinksnsTableSqlHelper userSqlHelper;
	private static UserSqlHelper instance;

	private UserSqlHelper(Context context) {
		userSqlHelper = new ThinksnsTableSqlHelper(context, null);
	}

	public static UserSqlHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is stored, so the long-lived singleton does not keep the
			// caller's activity alive.
			instance = new UserSqlHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** 保存或替换用户 */
	public static void updateUser(ModelUser user) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(user);
			out.close();
			ContentValues values = new ContentValues();
			values.put("uid", user.getUid());
			values.put("user", bytes.toByteArray());
			// CONFLICT_REPLACE turns the uid primary key into an upsert: saving a user whose uid
			// is already stored replaces the old blob.
			getInstance(Thinksns.getContext()).userSqlHelper.getWritableDatabase().insertWithOnConflict(
					"tb_user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (IOException e) {
			// A serialization failure is only logged, and the existing row is left as it was.
			Log.e("UserSqlHelper", e.toString());
		}
	}

	/** 按 uid 查找用户，没有时返回 null */
	public ModelUser getUserById(int uid) {
		Cursor cursor = userSqlHelper.getReadableDatabase().rawQuery(
				"select user from tb_user where uid = ?", new String[] { String.valueOf(uid) });
		ModelUser user = null;
		try {
			if (cursor.moveToFirst()) {
				// Any failure here, such as a blob written by an incompatible ModelUser class, is
				// logged and returns null, the same as a missing row.
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)));
				user = (ModelUser) in.readObject();
				in.close();
			}
		} catch (Exception e) {
			Log.e("UserSqlHelper", e.toString());
		} finally {
			// Runs on every path, so the cursor is closed even when deserializing throws.
			cursor.close();
		}
		return user;
	}

	@Override
	public void close() {
		userSqlHelper.close();
	}
}
