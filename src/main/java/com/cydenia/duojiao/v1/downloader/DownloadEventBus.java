package com.cydenia.duojiao.v1.downloader;

import org.greenrobot.eventbus.EventBus;

/**
 * The bus that carries DownloadEvent progress to the game screens.
 */
public class DownloadEventBus {
    private static EventBus instance;

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }
}
