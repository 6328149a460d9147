package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any registry): hands out one
 * Platform per platform name. No share or sign-in service is reached.
 */
public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        synchronized (PLATFORMS) {
            PLATFORMS.clear();
        }
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static Platform getPlatform(String name) {
        synchronized (PLATFORMS) {
            Platform platform = PLATFORMS.get(name);
            if (platform == null) {
                platform = new Platform(name);
                PLATFORMS.put(name, platform);
            }
            return platform;
        }
    }
}
