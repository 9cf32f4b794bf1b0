/*
 * Holds one process-wide wrapper around a private preferences file, which is read and written as
 * booleans by key.
 */
package com.dallavan.batteryinfo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences; init must run before getInstance is used.
 */
public class AppPrefs {
    private static AppPrefs instance;

    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance. The application context keeps it from holding an
        // activity alive.
        instance = new AppPrefs(context.getApplicationContext());
    }

    public static AppPrefs getInstance() {
        // Null until init has run once.
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }
}
