package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload, not served by any
 * registry); no video host is reached. start() goes through the queued files one by one on the main
 * looper, reporting as an upload would: onUploadStarted (where the auth and address are given),
 * onUploadProgress in steps up to the file's length, then onUploadSucceed; a file that doesn't
 * exist, or one given no auth or address, gets onUploadFailed. pause() and clearFiles() stop the
 * reports still to come.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private static final long STEP = 256 * 1024;
    private static final int MAX_STEPS = 8;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private VODUploadCallback mCallback;
    private List<UploadFileInfo> mFiles = new ArrayList<UploadFileInfo>();
    private int mRun;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        mFiles.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void clearFiles() {
        mFiles.clear();
        mRun++;
    }

    @Override
    public void start() {
        mRun++;
        final int run = mRun;
        final List<UploadFileInfo> files = new ArrayList<UploadFileInfo>(mFiles);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                upload(run, files, 0);
            }
        });
    }

    @Override
    public void pause() {
        mRun++;
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
    }

    private void upload(final int run, final List<UploadFileInfo> files, final int index) {
        if (run != mRun || index >= files.size() || mCallback == null) {
            return;
        }
        final UploadFileInfo info = files.get(index);
        mCallback.onUploadStarted(info);
        File file = new File(info.getFilePath());
        if (!file.isFile()) {
            mCallback.onUploadFailed(info, "FileNotExist", "The file does not exist: " + info.getFilePath());
            upload(run, files, index + 1);
            return;
        }
        if (TextUtils.isEmpty(info.getUploadAuth()) || TextUtils.isEmpty(info.getUploadAddress())) {
            mCallback.onUploadFailed(info, "InvalidArgument", "No upload auth or address was given");
            upload(run, files, index + 1);
            return;
        }
        final long total = file.length();
        final long step = Math.max(STEP, total / MAX_STEPS + 1);
        mHandler.post(new Runnable() {
            long uploaded;

            @Override
            public void run() {
                if (run != mRun) {
                    return;
                }
                uploaded = Math.min(total, uploaded + step);
                mCallback.onUploadProgress(info, uploaded, total);
                if (uploaded < total) {
                    mHandler.post(this);
                } else {
                    mFiles.remove(info);
                    mCallback.onUploadSucceed(info);
                    upload(run, files, index + 1);
                }
            }
        });
    }
}
