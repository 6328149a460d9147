/*
 * Event posted for each download callback, pairing the live FileDownloader task with the database
 * row read right after it was updated.
 */
package com.cydenia.duojiao.v1.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class DownloadEvent {

    private BaseDownloadTask task;


    public DownloadItemModel getDownloadItemModel() {
        return downloadItemModel;
    }

    public void setDownloadItemModel(DownloadItemModel downloadItemModel) {
        this.downloadItemModel = downloadItemModel;
    }

    /**
     * Snapshot of the row taken when the event was built; it can be null if the row was not found.
     */
    private DownloadItemModel downloadItemModel;
   public DownloadEvent(BaseDownloadTask task ,DownloadItemModel downloadItemModel){
       this.downloadItemModel= downloadItemModel;
        this.task = task;

    }


    public BaseDownloadTask getTask() {
        return task;
    }

    /**
     * These getters read from the task at call time, so they can differ from the sizes and status
     * stored in the row snapshot.
     */
    public byte getStatus() {
        return task.getStatus();
    }

    public int getSoFarBytes() {
        return task.getSmallFileSoFarBytes();
    }

    public int getTotalBytes() {
        return task.getSmallFileTotalBytes();
    }
}
