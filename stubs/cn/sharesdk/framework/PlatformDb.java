// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a platform.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    /**
     * Kept in memory only, while ShareSDK's PlatformDb keeps the account across restarts.
     */
    private final HashMap<String, String> values = new HashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userId");
    }

    public String getUserName() {
        return values.get("userName");
    }

    /** "m", "f" or null. */
    public String getUserGender() {
        return values.get("userGender");
    }

    public String getUserIcon() {
        return values.get("userIcon");
    }

    public String getToken() {
        return values.get("token");
    }
}
