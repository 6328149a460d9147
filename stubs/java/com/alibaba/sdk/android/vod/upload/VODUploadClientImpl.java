package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload, not served by any
 * registry); the upload address it is given (the backend's) takes the place of the video host.
 * start() goes through the queued files one by one: onUploadStarted (where the auth and address are
 * given), then a background thread PUTs the file's bytes to the address with the auth in the
 * Authorization header, reporting onUploadProgress as they go, then onUploadSucceed on a 2xx answer
 * or onUploadFailed; reports come on the main looper. A file that doesn't exist, or one given no auth
 * or address, gets onUploadFailed. pause() and clearFiles() stop the upload and the reports still to come.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private static final int STEP = 64 * 1024;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private VODUploadCallback mCallback;
    private List<UploadFileInfo> mFiles = new ArrayList<UploadFileInfo>();
    private volatile int mRun;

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
        final File file = new File(info.getFilePath());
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String error = send(run, info, file);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (run != mRun) {
                            return;
                        }
                        if (error == null) {
                            mFiles.remove(info);
                            mCallback.onUploadSucceed(info);
                        } else {
                            mCallback.onUploadFailed(info, "UploadFailed", error);
                        }
                        upload(run, files, index + 1);
                    }
                });
            }
        }).start();
    }

    /** PUTs the file to its upload address, posting its progress; null once the host took it, else why not. */
    private String send(final int run, final UploadFileInfo info, File file) {
        HttpURLConnection connection = null;
        try {
            final long total = file.length();
            connection = (HttpURLConnection) new URL(info.getUploadAddress()).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", info.getUploadAuth());
            connection.setFixedLengthStreamingMode(total);
            InputStream in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[STEP];
            long sent = 0;
            int n;
            try {
                while (run == mRun && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    final long uploaded = sent;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (run == mRun) {
                                mCallback.onUploadProgress(info, uploaded, total);
                            }
                        }
                    });
                }
            } finally {
                in.close();
            }
            out.close();
            int code = connection.getResponseCode();
            return code / 100 == 2 ? null : code + " " + connection.getResponseMessage();
        } catch (IOException e) {
            return String.valueOf(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
