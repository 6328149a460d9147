/*
 * Carries one video upload's progress report. The screen tag is fixed when the event is built, and
 * the status, video id, address and byte counts are filled through setters afterwards, so a
 * receiver sees only what was set before the event went out.
 */
package com.cydenia.duojiao.v1.event;

/**
 * Video upload progress for the screen of fromType: status 1 done, 2 uploading, 3 failed.
 */
public class EventUploadVideo {
    /**
     * Set only by the constructor, so one event object always belongs to a single screen.
     */
    private int fromType;

    private int status;

    private String videoId;

    private String videoAdrress;

    /**
     * Byte counts are held as long, so files past 2 GB do not overflow; a fresh event reads 0 for
     * both until they are set.
     */
    private long uploadedSize;

    private long totalSize;

    public EventUploadVideo(int fromType) {
        this.fromType = fromType;
    }

    public int getFromType() {
        return fromType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoAdrress(String videoAdrress) {
        this.videoAdrress = videoAdrress;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
