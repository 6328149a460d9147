package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any registry): what a platform keeps
 * about its signed-in user; sign-in is always refused here, so it stays empty.
 */
public class PlatformDb {

    private Map<String, String> values = new HashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }
}
