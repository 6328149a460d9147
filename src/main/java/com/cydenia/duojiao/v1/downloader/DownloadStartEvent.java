/*
 * Event that carries one download row, set at construction, to whoever receives it.
 */
package com.cydenia.duojiao.v1.downloader;

public class DownloadStartEvent {
    public DownloadItemModel getModel() {
        return model;
    }

    private DownloadItemModel model;

    public DownloadStartEvent(DownloadItemModel model) {
        this.model = model;
    }

}
