/*
 * Lazily creates its own EventBus and registers one subscriber that turns each posted
 * DownloadStartEvent into a DownLoadUtil.startDownload call with the task's stored fields.
 */
package com.cydenia.duojiao.v1.downloader;

import com.cydenia.duojiao.t4.android.Thinksns;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The bus that carries DownloadStartEvent; each event resumes the download of its task.
 */
public class DownloadStartEventBus {
    private static EventBus instance;

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
            // Registration happens inside the synchronized creation, so it runs only once however
            // often getInstance is called.
            instance.register(new DownloadStartEventBus());
        }
        return instance;
    }

    /**
     * With the default thread mode, the download starts on whichever thread posts the event.
     */
    @Subscribe
    public void onEvent(DownloadStartEvent event) {
        DownloadItemModel model = event.getModel();
        DownLoadUtil.startDownload(Thinksns.getContext(), model.getUrl(), model.getName(), model.getIco(),
                model.getGamepackage(), model.getGameid(), model.getCp(), model.getAtag());
    }
}
