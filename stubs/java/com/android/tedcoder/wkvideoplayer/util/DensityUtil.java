package com.android.tedcoder.wkvideoplayer.util;

import android.content.Context;

/**
 * Stand-in for the WkVideoPlayer library (com.android.tedcoder.wkvideoplayer, not served by any
 * registry): screen sizes in pixels.
 */
public class DensityUtil {

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
