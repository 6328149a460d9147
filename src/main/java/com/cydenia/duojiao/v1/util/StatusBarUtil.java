package com.cydenia.duojiao.v1.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar icons between dark (light mode) and light (dark mode).
 * The type returned by StatusBarLightMode(Activity) is handed back to the two-argument calls.
 */
public class StatusBarUtil {
    private static final int TYPE_NONE = 0;
    private static final int TYPE_ANDROID_M = 3;

    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarLightMode(activity, TYPE_ANDROID_M);
            return TYPE_ANDROID_M;
        }
        return TYPE_NONE;
    }

    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == TYPE_ANDROID_M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void StatusBarDarkMode(Activity activity, int type) {
        if (type == TYPE_ANDROID_M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
