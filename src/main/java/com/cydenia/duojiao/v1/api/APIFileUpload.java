/*
 * Declares photo, video and audio uploads to the Public module, each action a constant and each
 * result delivered through a RequestResponseHandler.
 */
package com.cydenia.duojiao.v1.api;

import com.cydenia.tschat.api.RequestResponseHandler;

public interface APIFileUpload {
    public static final String API_MOD = "Public";
    public static final String ACT_UPLOAD_PHOTO = "upload_photo";
    public static final String ACT_UPLOAD_VIDEO = "upload_video";
    public static final String ACT_UPLOAD_AUDIO = "upload_audio";


    void uploadPic(String path, RequestResponseHandler handler);

    void uploadPicrePath(String oldpath, RequestResponseHandler handler);

    /**
     * Video and audio also send their length, passed as a String.
     */
    void uploadVideo(String path, String length, RequestResponseHandler handler);

    void uploadAudio(String path, String length, RequestResponseHandler handler);


}
