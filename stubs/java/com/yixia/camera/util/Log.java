package com.yixia.camera.util;

/**
 * Stand-in for the log helper of the VCamera SDK (com.yixia.camera, not served by any registry):
 * writes to android.util.Log.
 */
public class Log {

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
