/*
 * Caches chat rooms and fetched messages in a local SQLite database, each row tagged with the
 * logged-in user's uid as owner. Static methods open the database through a lazily built singleton
 * and limit every read, write and delete to the current owner. saveRooms replaces the owner's
 * whole room list in one transaction, and saveMessages upserts by message id. getRooms and
 * getMessages rebuild the models by column position, so each select list must stay in the same
 * order as the reads that follow it.
 */
package com.cydenia.tschat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.tschat.bean.ModelChatMessage;
import com.cydenia.tschat.bean.ModelChatUserList;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天的本地缓存：会话列表和收到的消息，按登录用户分开保存
 */
public class SQLHelperChatMessage extends SQLiteOpenHelper {

    private static final String DB_NAME = "tschat";
    /**
     * Raising this makes onUpgrade drop and recreate both tables, discarding every cached chat.
     */
    private static final int VERSION = 1;

    private static SQLHelperChatMessage instance;
    /**
     * Kept so db() can tell when Thinksns.getContext() returns a different object and build a new
     * helper.
     */
    private Context context;

    private SQLHelperChatMessage(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The (owner, room_id) key keeps one row per room for each user; the CONFLICT_REPLACE
        // inserts rely on it.
        db.execSQL("create table if not exists chat_room (owner integer, room_id integer, is_group integer, title text,"
                + " remark text, to_uid integer, to_name text, face text, accid text, sex text, age text, from_uid integer,"
                + " from_uname text, from_remark text, content text, mtime integer, unread integer, primary key (owner, room_id))");
        // Messages are unique per owner and server id, so fetching a page again overwrites rows
        // instead of duplicating them.
        db.execSQL("create table if not exists chat_message (owner integer, id integer, room_id integer, from_uid integer,"
                + " from_uname text, from_face text, from_remark text, type text, content text, order_id text, mtime integer,"
                + " primary key (owner, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists chat_room");
        db.execSQL("drop table if exists chat_message");
        onCreate(db);
    }

    private static SQLiteDatabase db() {
        Context context = Thinksns.getContext();
        // Reuses the helper only while the context object stays the same.
        if (instance == null || instance.context != context) {
            instance = new SQLHelperChatMessage(context);
        }
        // Called on each use; after the first open, SQLiteOpenHelper returns its already open
        // database.
        return instance.getWritableDatabase();
    }

    private static String owner() {
        // With nobody logged in, rows are written and read under owner 0.
        return String.valueOf(Thinksns.getMy() == null ? 0 : Thinksns.getMy().getUid());
    }

    /** 用服务器返回的会话列表替换本地列表 */
    public static void saveRooms(List<ModelChatUserList> rooms) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Deleting first makes rooms missing from the server's list disappear locally; the
            // transaction keeps a failure from leaving the list empty.
            db.delete("chat_room", "owner = ?", new String[]{owner()});
            for (ModelChatUserList room : rooms) {
                saveRoom(db, room);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 保存或替换一个会话 */
    public static void saveRoom(ModelChatUserList room) {
        saveRoom(db(), room);
    }

    private static void saveRoom(SQLiteDatabase db, ModelChatUserList room) {
        ContentValues values = new ContentValues();
        // owner arrives as text but the column is integer, so SQLite's integer affinity stores it
        // as a number and matches the text in where clauses.
        values.put("owner", owner());
        values.put("room_id", room.getRoom_id());
        values.put("is_group", room.getIs_group());
        values.put("title", room.getTitle());
        values.put("remark", room.getRemark());
        values.put("to_uid", room.getTo_uid());
        values.put("to_name", room.getTo_name());
        // The room's from_uface_url and netease_accid go into columns face and accid; getRooms
        // reads them back into the same setters.
        values.put("face", room.getFrom_uface_url());
        values.put("accid", room.getNetease_accid());
        values.put("sex", room.getSex());
        values.put("age", room.getAge());
        values.put("from_uid", room.getFrom_uid());
        values.put("from_uname", room.getFrom_uname());
        values.put("from_remark", room.getFrom_remark());
        values.put("content", room.getContent());
        values.put("mtime", room.getMtime());
        values.put("unread", room.getUnread());
        // REPLACE deletes the old row before inserting, so every column is rewritten, unread
        // included.
        db.insertWithOnConflict("chat_room", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 本地会话列表，最新的在前 */
    public static List<ModelChatUserList> getRooms() {
        List<ModelChatUserList> rooms = new ArrayList<ModelChatUserList>();
        // Newest first by the time of the last message.
        Cursor cursor = db().rawQuery("select room_id, is_group, title, remark, to_uid, to_name, face, accid, sex, age, from_uid,"
                + " from_uname, from_remark, content, mtime, unread from chat_room where owner = ? order by mtime desc", new String[]{owner()});
        try {
            while (cursor.moveToNext()) {
                ModelChatUserList room = new ModelChatUserList();
                room.setRoom_id(cursor.getInt(0));
                room.setIs_group(cursor.getInt(1));
                room.setTitle(cursor.getString(2));
                room.setRemark(cursor.getString(3));
                room.setTo_uid(cursor.getInt(4));
                room.setTo_name(cursor.getString(5));
                room.setFrom_uface_url(cursor.getString(6));
                room.setNetease_accid(cursor.getString(7));
                room.setSex(cursor.getString(8));
                room.setAge(cursor.getString(9));
                room.setFrom_uid(cursor.getInt(10));
                room.setFrom_uname(cursor.getString(11));
                room.setFrom_remark(cursor.getString(12));
                room.setContent(cursor.getString(13));
                room.setMtime(cursor.getInt(14));
                room.setUnread(cursor.getInt(15));
                rooms.add(room);
            }
        } finally {
            cursor.close();
        }
        return rooms;
    }

    public static void deleteRoom(int roomId) {
        // Also removes the room's cached messages.
        db().delete("chat_room", "owner = ? and room_id = ?", new String[]{owner(), String.valueOf(roomId)});
        db().delete("chat_message", "owner = ? and room_id = ?", new String[]{owner(), String.valueOf(roomId)});
    }

    /**
     * Changes nothing if the room isn't stored yet; the next saveRooms writes the server's count
     * anyway.
     */
    public static void clearUnread(int roomId) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        db().update("chat_room", values, "owner = ? and room_id = ?", new String[]{owner(), String.valueOf(roomId)});
    }

    /** 保存从服务器取到的消息 */
    public static void saveMessages(List<ModelChatMessage> messages) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ModelChatMessage message : messages) {
                ContentValues values = new ContentValues();
                values.put("owner", owner());
                values.put("id", message.getId());
                values.put("room_id", message.getRoom_id());
                values.put("from_uid", message.getFrom_uid());
                values.put("from_uname", message.getFrom_uname());
                values.put("from_face", message.getFrom_face());
                values.put("from_remark", message.getFrom_remark());
                values.put("type", message.getType());
                values.put("content", message.getContent());
                values.put("order_id", message.getOrder_id());
                values.put("mtime", message.getMtime());
                db.insertWithOnConflict("chat_message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 一个会话最近的 count 条消息，按时间先后排列 */
    public static List<ModelChatMessage> getMessages(int roomId, int count) {
        List<ModelChatMessage> messages = new ArrayList<ModelChatMessage>();
        // Takes the highest ids first so the limit keeps the latest, then inserting each at index
        // 0 puts them oldest first. Example: ids 1 to 30 with count 20 reads 30 down to 11 and
        // returns 11 to 30.
        Cursor cursor = db().rawQuery("select id, room_id, from_uid, from_uname, from_face, from_remark, type, content, order_id, mtime"
                        + " from chat_message where owner = ? and room_id = ? order by id desc limit ?",
                new String[]{owner(), String.valueOf(roomId), String.valueOf(count)});
        try {
            while (cursor.moveToNext()) {
                ModelChatMessage message = new ModelChatMessage();
                message.setId(cursor.getInt(0));
                message.setRoom_id(cursor.getInt(1));
                message.setFrom_uid(cursor.getInt(2));
                message.setFrom_uname(cursor.getString(3));
                message.setFrom_face(cursor.getString(4));
                message.setFrom_remark(cursor.getString(5));
                message.setType(cursor.getString(6));
                message.setContent(cursor.getString(7));
                message.setOrder_id(cursor.getString(8));
                message.setMtime(cursor.getInt(9));
                message.setSendState(ModelChatMessage.SEND_STATE.SEND_OK);
                messages.add(0, message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /** 消息列表里 uid 发的消息显示备注 */
    public static void upDateChatListRemark(int uid, String remark) {
        ContentValues values = new ContentValues();
        values.put("from_remark", remark);
        // Matches this owner's messages from uid in every room.
        db().update("chat_message", values, "owner = ? and from_uid = ?", new String[]{owner(), String.valueOf(uid)});
    }

    /** 会话列表里和 uid 的单聊显示备注 */
    public static void upDateRoomListRemark(int uid, String remark) {
        ContentValues values = new ContentValues();
        values.put("remark", remark);
        // is_group = 0 skips group rooms.
        db().update("chat_room", values, "owner = ? and to_uid = ? and is_group = 0", new String[]{owner(), String.valueOf(uid)});
    }

    /** 会话列表里最后一条消息由 uid 发出时，发送人显示备注 */
    public static void upDateCreateRoomListRemark(int uid, String remark) {
        ContentValues values = new ContentValues();
        values.put("from_remark", remark);
        // Applies to rooms of any kind whose last sender is uid; a later saveRooms replaces these
        // rows with the server's values.
        db().update("chat_room", values, "owner = ? and from_uid = ?", new String[]{owner(), String.valueOf(uid)});
    }
}
