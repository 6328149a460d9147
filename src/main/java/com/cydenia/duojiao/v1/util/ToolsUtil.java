/*
 * Holds a text check and a blocking HTTP download. isNotNull treats null, empty and the literal
 * text "null" as absent. getFileFromServer streams the response into a cache file named after the
 * URL and reports progress through the DownHandler.
 */
package com.cydenia.duojiao.v1.util;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.cydenia.duojiao.v1.adata.DownHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ToolsUtil {

    public static boolean isNotNull(String text) {
        return !TextUtils.isEmpty(text) && !"null".equals(text);
    }

    /**
     * Downloads the url into the app's cache folder and returns the file. The handler gets the
     * total size (what 1000) first, then the bytes received so far (what 2000).
     */
    public static File getFileFromServer(Context context, DownHandler handler, String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        // Any status other than 200 disconnects and returns null instead of throwing; connection
        // failures still throw from getResponseCode.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            return null;
        }
        // getContentLength is -1 when the server sends no length, so the first value the handler
        // gets may be -1.
        Message max = handler.obtainMessage(1000, conn.getContentLength());
        handler.sendMessage(max);

        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Takes the part after the last slash and cuts it at '?', so a/b.apk?v=2 gives b.apk; an
        // existing file with that name is overwritten.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        File file = new File(dir, name);
        InputStream in = conn.getInputStream();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int total = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
                // One progress message goes out per read of up to 8192 bytes, each carrying the
                // running total.
                handler.sendMessage(handler.obtainMessage(2000, total));
            }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
            conn.disconnect();
        }
        return file;
    }
}
