/*
 * Holds one download record in memory and turns it into ContentValues keyed by the table's column
 * names, so a row can be written in one call. Every field has a getter and a setter except
 * tsStart, which can only be set.
 */
package com.cydenia.duojiao.v1.downloader;

import android.content.ContentValues;

/**
 * One row of the download table: a game download with its file and progress.
 */
public class DownloadItemModel {
    private int id;
    private String gameid;
    private String name;
    private String url;
    private String path;
    private String ico;
    private int status;
    private String gamepackage;
    /**
     * Stored as int, so these sizes can go no higher than Integer.MAX_VALUE even though the
     * columns are INTEGER.
     */
    private int fileSize;
    private int doneSize;
    private long tsStart;
    private String cp;
    private String atag;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // id is always put, so an id never set is written as 0 rather than left for SQLite to
        // assign.
        values.put("id", id);
        // Null string fields are put as null and become NULL in the row.
        values.put("gameid", gameid);
        values.put("name", name);
        values.put("url", url);
        values.put("path", path);
        values.put("ico", ico);
        values.put("status", status);
        values.put("gamepackage", gamepackage);
        values.put("filesize", fileSize);
        values.put("donesize", doneSize);
        // Keys must match the column names in DownloadDBHelper.onCreate: fileSize maps to
        // filesize, doneSize to donesize and tsStart to ts_start.
        values.put("ts_start", tsStart);
        values.put("cp", cp);
        values.put("atag", atag);
        return values;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGamepackage() {
        return gamepackage;
    }

    public void setGamepackage(String gamepackage) {
        this.gamepackage = gamepackage;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getDoneSize() {
        return doneSize;
    }

    public void setDoneSize(int doneSize) {
        this.doneSize = doneSize;
    }

    public void setTsStart(long tsStart) {
        this.tsStart = tsStart;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getAtag() {
        return atag;
    }

    public void setAtag(String atag) {
        this.atag = atag;
    }
}
