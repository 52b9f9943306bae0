package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's entry point. After {@link #initSDK(Context)} it hands out one local
 * {@link Platform} per platform name, so sign-in state lasts for the life of the process.
 */
public class ShareSDK {

    private static HashMap<String, Platform> platforms;

    public static void initSDK(Context context) {
        if (platforms == null) {
            platforms = new HashMap<String, Platform>();
        }
    }

    /** The platform of that name, or null before initSDK. */
    public static Platform getPlatform(String name) {
        if (platforms == null) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
