/*
 * Relays callbacks from a VODUploadClient upload to the default EventBus as EventUploadVideo
 * events, each tagged with fromType and a status: 1 for success, 2 for progress, 3 for failure.
 * setAtt must run before the upload starts, because onUploadStarted hands the stored auth and
 * address to the client for each file. setVideoId should run before success, so that the success
 * event carries the id.
 */
package com.cydenia.duojiao.v1.view;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.cydenia.duojiao.v1.event.EventUploadVideo;
import com.cydenia.duojiao.v1.util.LogTools;

import org.greenrobot.eventbus.EventBus;

public  class IUAliyYunVideoCallBack implements VODUploadCallback {
    private static String TAG = "aliyyun upload video";

    private int fromType;
    private String UploadAddress;

    private String VideoId;
    private String UploadAuth1;
    private VODUploadClient uploader;

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public IUAliyYunVideoCallBack() {
    }

    /**
     * Stores the client and credentials that onUploadStarted and the success event read later.
     */
    public void setAtt(int fromType, VODUploadClient uploader, String UploadAddress, String UploadAuth1) {
        this.fromType = fromType;
        this.uploader = uploader;
        this.UploadAddress = UploadAddress;
        this.UploadAuth1 = UploadAuth1;
    }

    @Override
    public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
        LogTools.loge(TAG, "上传成功");
        EventUploadVideo eventUploadVideo = new EventUploadVideo(fromType);
        eventUploadVideo.setStatus(1);
        eventUploadVideo.setVideoId(VideoId);
        eventUploadVideo.setVideoAdrress(UploadAddress);
        EventBus.getDefault().post(eventUploadVideo);

    }

    @Override
    public void onUploadFailed(UploadFileInfo uploadFileInfo, String s, String s1) {
        LogTools.loge(TAG, "上传失败");

        EventUploadVideo eventUploadVideo = new EventUploadVideo(fromType);
        // A failure event carries only fromType and the status; the video id and address are not
        // set.
        eventUploadVideo.setStatus(3);
        EventBus.getDefault().post(eventUploadVideo);
    }

    @Override
    public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
        LogTools.loge(TAG, "上传进度");
        EventUploadVideo eventUploadVideo = new EventUploadVideo(fromType);
        eventUploadVideo.setStatus(2);
        // Progress events pass the uploaded and total sizes as given, for example 512 of 2048, and
        // no ratio is computed here.
        eventUploadVideo.setUploadedSize(uploadedSize);
        eventUploadVideo.setTotalSize(totalSize);
        EventBus.getDefault().post(eventUploadVideo);

    }

    @Override
    public void onUploadTokenExpired() {
        // Only logged; no event is posted when the credential expires.
        LogTools.loge(TAG, "上传凭证过期");
    }

    @Override
    public void onUploadRetry(String s, String s1) {

    }

    @Override
    public void onUploadRetryResume() {

    }

    @Override
    public void onUploadStarted(UploadFileInfo uploadFileInfo) {
        uploader.setUploadAuthAndAddress(uploadFileInfo, UploadAuth1, UploadAddress);
    }
}
