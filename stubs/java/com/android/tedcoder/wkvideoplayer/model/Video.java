package com.android.tedcoder.wkvideoplayer.model;

import java.util.ArrayList;

/**
 * Stand-in for the WkVideoPlayer library (com.android.tedcoder.wkvideoplayer, not served by any
 * registry): a named video with its addresses.
 */
public class Video {

    private String videoName;
    private ArrayList<VideoUrl> videoUrl;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public ArrayList<VideoUrl> getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
        this.videoUrl = videoUrl;
    }
}
