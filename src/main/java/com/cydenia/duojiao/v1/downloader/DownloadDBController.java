/*
 * Stores download tasks as rows of the "tasks" table, one row per task keyed by an id derived from
 * the url and save path. It is a lazily created singleton that holds one writable database for the
 * whole process. Reads turn cursor rows into DownloadItemModel objects. Updates write status,
 * sizes or package name for a given id. The single-row lookups return null when no row matches or
 * the read fails.
 */
package com.cydenia.duojiao.v1.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.cydenia.duojiao.v1.util.LogTools;

import java.util.ArrayList;
import java.util.List;

public class DownloadDBController {

    public static final String TABLE_NAME = "tasks";

    private SQLiteDatabase db;

    private static DownloadDBController instance;
    /**
     * The context passed on the first call opens the database; contexts passed on later calls are
     * ignored.
     */
    public static DownloadDBController getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDBController(context);
        }
        return instance;
    }

    private DownloadDBController(Context context) {
        DownloadDBHelper openHelper = new DownloadDBHelper(context);
        db = openHelper.getWritableDatabase();
    }

    /** 获得所有任务信息 */
    public List<DownloadItemModel> getAllTasks() {

        // Newest tasks come first, ordered by the start time set in addTask.
        String orderBy = "ts_start DESC";
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, orderBy);
        List<DownloadItemModel> list = new ArrayList<DownloadItemModel>();
        try{
            // An empty table gives an empty list, not null.
            if(c.moveToFirst()) {
                do {
                    DownloadItemModel model = new DownloadItemModel();

                    model.setId(c.getInt(c.getColumnIndex("id")));
                    model.setGameid(c.getString(c.getColumnIndex("gameid")));
                    model.setName(c.getString(c.getColumnIndex("name")));
                    model.setUrl(c.getString(c.getColumnIndex("url")));
                    model.setPath(c.getString(c.getColumnIndex("path")));
                    model.setIco(c.getString(c.getColumnIndex("ico")));
                    model.setStatus(c.getInt(c.getColumnIndex("status")));
                    model.setGamepackage(c.getString(c.getColumnIndex("gamepackage")));
                    model.setFileSize(c.getInt(c.getColumnIndex("filesize")));
                    model.setDoneSize(c.getInt(c.getColumnIndex("donesize")));
                    model.setTsStart(c.getLong(c.getColumnIndex("ts_start")));
                    model.setCp(c.getString(c.getColumnIndex("cp")));
                    model.setAtag(c.getString(c.getColumnIndex("atag")));

                    list.add(model);

                } while (c.moveToNext());
            }
        }finally{
            // The cursor is closed in finally so it is released even when a column read throws.
            if(c != null)
                c.close();;
        }

        return list;
    }

    /** 获得任务信息 */
    public DownloadItemModel getTaskByID(int id) {

        String where = String.format("%s=?", "id");
        String arg[] = {String.valueOf(id)};
        Cursor cursor = db.query(TABLE_NAME, null, where, arg, null, null, null);
        // When no row matches, moveToNext leaves the cursor past the end and the first getInt
        // throws; the catch block then returns null. So a non-null result always comes from a real
        // row.
        DownloadItemModel model=new DownloadItemModel();
        try{
            cursor.moveToNext();
            model.setId(cursor.getInt(cursor.getColumnIndex("id")));
            model.setGameid(cursor.getString(cursor.getColumnIndex("gameid")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            model.setPath(cursor.getString(cursor.getColumnIndex("path")));
            model.setIco(cursor.getString(cursor.getColumnIndex("ico")));
            model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            model.setGamepackage(cursor.getString(cursor.getColumnIndex("gamepackage")));
            model.setFileSize(cursor.getInt(cursor.getColumnIndex("filesize")));
            model.setDoneSize(cursor.getInt(cursor.getColumnIndex("donesize")));
            model.setTsStart(cursor.getLong(cursor.getColumnIndex("ts_start")));
            model.setCp(cursor.getString(cursor.getColumnIndex("cp")));
            model.setAtag(cursor.getString(cursor.getColumnIndex("atag")));
        }catch (Exception e) {
          LogTools.logi("查询失败",e.getMessage());
            return null;
        }finally {
            if(cursor != null) {
                cursor.close();
            }

        }


        return model;
    }

    /** 任务存在与否 */
    public boolean hasTask(int id) {

        String where = String.format("%s=?", "id");
        String arg[] = {String.valueOf(id)};
        Cursor c = db.query(TABLE_NAME, null, where, arg, null, null, null);
        // The result is true exactly when at least one row has this id.
        boolean ret = c.moveToFirst();
        if(c != null)
            c.close();

        return ret;
    }

    /** 将未完成的任务都设置为暂停 */
    public int syncTaskStatus() {

        // Rewrites the four listed status codes to -2 in one update and returns the number of rows
        // changed; other statuses are left as they are.
        ContentValues values = new ContentValues();
        values.put("status", (byte) -2);
        String where = String.format("%s=? OR %s=? OR %s=? OR %s=?", "status", "status", "status", "status");
        String[] args = {String.valueOf(1),
                String.valueOf(6),
                String.valueOf(2),
                String.valueOf(3)};
        int ret = db.update(TABLE_NAME, values, where, args);
        return ret;
    }


    /** 添加任务 */
    public DownloadItemModel addTask(String url,String name, String path,
                            String gico,String gamepackage,String gameid,String acp,String aatag) {
        DownloadItemModel model=null;
        // Returns null in three cases: an empty url or path, an id that already exists, or an
        // insert that fails (insert returns -1). Callers cannot tell these cases apart.
        if (TextUtils.isEmpty(url)||TextUtils.isEmpty(path)){
            return model;
        }
        // The same url and path always produce the same id, so downloading the same file again
        // does not add a second row.
        int id = FileDownloadUtils.generateId(url, path);
        if(hasTask(id)) {
            return null;
        }
        model=new DownloadItemModel();
        model.setId(id);
        model.setGameid(gameid);
        model.setName(name);
        model.setUrl(url);
        model.setPath(path);
        model.setIco(gico);
        model.setGamepackage(gamepackage);
        // A new row starts with status 0 and zero sizes; the downloader callbacks fill them in
        // later.
        model.setStatus(0);
        model.setFileSize(0);
        model.setDoneSize(0);
        model.setCp(acp);
        model.setAtag(aatag);

        // This start time orders the rows in getAllTasks.
        long ts = System.currentTimeMillis();
        model.setTsStart(ts);
        long ret = db.insert(TABLE_NAME, null, model.toContentValues());

        if(ret == -1) {
            model=null;
        }


        return model;
    }
    /** 删除任务 */
    public void removeTask(int id,String filename) {
        // Deletes only the database row for this id.
        String where = String.format("%s=?", "id");
        String[] args = { String.valueOf(id)};
        db.delete(TABLE_NAME, where, args);
    }

    public void removeTaskByID(int id,String filename) {
        // Behaves the same as removeTask: deletes the row by id.
        String where = String.format("%s=?", "id");
        String[] args = { String.valueOf(id) };
        db.delete(TABLE_NAME, where, args);
    }

    /** 修改任务尺寸和状态 */
    public int updateTaskSize(int id, int status, int fileSize, int doneSize) {

        ContentValues values = new ContentValues();
        // A status of 0 and sizes of 0 or less are skipped. A call such as (id, 3, 0, 0) therefore
        // changes only the status and keeps the sizes already stored.
        if(status != 0)
            values.put("status", status);
        if(fileSize > 0)
            values.put("filesize", fileSize);
        if(doneSize > 0)
            values.put("donesize", doneSize);

        String where = String.format("%s=?", "id");
        String[] args = {String.valueOf(id) };
        // Returns the number of rows updated, which is 0 when no row has this id.
        int succes = db.update(TABLE_NAME, values, where, args);

        return succes;
    }
    /** 修改任务状态 */
    public int updateStats(int stats,int id) {

        ContentValues values = new ContentValues();
        // Unlike updateTaskSize, this writes the status even when it is 0.
        values.put("status", stats);


        String where = String.format("%s=?", "id");
        String[] args = {String.valueOf(id) };
        int succes = db.update(TABLE_NAME, values, where, args);

        return succes;
    }

    public int updatePakege(String id,String pakeag) {

        ContentValues values = new ContentValues();
        // The id arrives as a string already; the where clause compares it against the id column.
        values.put("gamepackage", pakeag);

        String where = String.format("%s=?", "id");
        String[] args = {String.valueOf(id) };
        int succes = db.update(TABLE_NAME, values, where, args);

        return succes;
    }

    /**
     * 按照包名查找数据
     */
    public DownloadItemModel selectBypackage(String packagename) {

        String where = String.format("%s=?", "gamepackage");
        String arg[] = {String.valueOf(packagename)};
        Cursor cursor = db.query(TABLE_NAME, null, where, arg, null, null, null);
        DownloadItemModel model=new DownloadItemModel();
        try{
            // If several rows share the package name, the first returned is used; with none, the
            // read throws and null is returned, as in getTaskByID.
            cursor.moveToNext();
            model.setId(cursor.getInt(cursor.getColumnIndex("id")));
            model.setGameid(cursor.getString(cursor.getColumnIndex("gameid")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            model.setPath(cursor.getString(cursor.getColumnIndex("path")));
            model.setIco(cursor.getString(cursor.getColumnIndex("ico")));
            model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            model.setGamepackage(cursor.getString(cursor.getColumnIndex("gamepackage")));
            model.setFileSize(cursor.getInt(cursor.getColumnIndex("filesize")));
            model.setDoneSize(cursor.getInt(cursor.getColumnIndex("donesize")));
            model.setTsStart(cursor.getLong(cursor.getColumnIndex("ts_start")));
            model.setCp(cursor.getString(cursor.getColumnIndex("cp")));
            model.setAtag(cursor.getString(cursor.getColumnIndex("atag")));
        }catch (Exception e) {
            LogTools.logi("查询失败",e.getMessage());
            return null;
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return model;
    }
}
