/*
 * Keeps string values in the private preferences file "sdk_cache" for the whole process. init must
 * run before cache() is used; until then cache() returns null, and each later init replaces the
 * instance.
 */
package com.android.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's private storage, so that they outlive a restart.
 */
public class SdkCache {

    private static SdkCache instance;
    private final SharedPreferences preferences;

    private SdkCache(Context context) {
        preferences = context.getSharedPreferences("sdk_cache", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept rather than the caller's context, so the cache does not
        // hold on to an activity.
        instance = new SdkCache(context.getApplicationContext());
    }

    public static SdkCache cache() {
        return instance;
    }

    public boolean hasObject(String key) {
        return preferences.contains(key);
    }

    public void saveObject(String key, Object value) {
        // Every value is stored as its String.valueOf text, and apply writes it in the background
        // without reporting failure.
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }
}
