/*
 * Handles the result of picking a local video. It resolves the returned Uri to a file path, checks
 * that the file exists, and hands the file with its MD5 to the listener. It also builds a scaled
 * thumbnail from a video path.
 */
package com.cydenia.duojiao.v1.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cydenia.duojiao.v1.util.string.MD5;

import java.io.File;

/**
 * Turns a picked local video into a file for the listener, with the MD5 of its content.
 */
public class VideoMessageHelper {

    public interface VideoMessageHelperListener {
        void onVideoPicked(File file, String md5);
    }

    private final Activity activity;
    private final VideoMessageHelperListener listener;

    public VideoMessageHelper(Activity activity, VideoMessageHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onGetLocalVideoResult(Intent data) {
        // A pick can come back with no Intent or no Uri; both cases end here without any message.
        if (data == null || data.getData() == null) {
            return;
        }
        String path = getPath(data.getData());
        File file = path == null ? null : new File(path);
        // An unresolved path and a path whose file is missing both show the same toast and skip
        // the listener.
        if (file == null || !file.exists()) {
            Toast.makeText(activity, "视频文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        listener.onVideoPicked(file, MD5.getStreamMD5(path));
    }

    private String getPath(Uri uri) {
        // file Uris carry the path directly. Other Uris are resolved through the MediaStore DATA
        // column, which leaves null if the query fails or returns no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * A frame of the video scaled to width x height; kind is a MediaStore.Images.Thumbnails kind.
     */
    public Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT frees the full-size frame once the scaled copy exists. Null comes
        // back earlier if no frame could be read.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
