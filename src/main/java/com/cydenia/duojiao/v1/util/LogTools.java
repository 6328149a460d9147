/*
 * Thin wrappers over android.util.Log at info, error and debug level. String.valueOf turns a null
 * message into the text "null".
 */
package com.cydenia.duojiao.v1.util;

import android.util.Log;

public class LogTools {

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
