package com.android.tedcoder.wkvideoplayer.model;

/**
 * Stand-in for the WkVideoPlayer library (com.android.tedcoder.wkvideoplayer, not served by any
 * registry): one address of a video, with the name of its format.
 */
public class VideoUrl {

    private String formatName;
    private String formatUrl;

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getFormatUrl() {
        return formatUrl;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }
}
