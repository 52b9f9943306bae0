package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's per-platform account store: the signed-in identity's fields, empty when
 * signed out.
 */
public class PlatformDb {

    final HashMap<String, String> fields = new HashMap<String, String>();

    public String get(String key) {
        return fields.get(key);
    }

    public String getUserId() {
        return fields.get("userId");
    }

    public String getUserIcon() {
        return fields.get("icon");
    }

    public String getToken() {
        return fields.get("token");
    }

    void put(String key, String value) {
        fields.put(key, value);
    }

    void clear() {
        fields.clear();
    }
}
