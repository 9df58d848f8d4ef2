/*
 * Typed get and set wrappers over one private preferences file named "wupin", looked up through
 * the application object on each call.
 */
package com.vellafen.wupin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellafen.wupin.constant.GApp;

/**
 * The app's preferences, one shared file.
 */
public class PrefManager {

    private static SharedPreferences getPrefs() {
        return GApp.instance().getSharedPreferences("wupin", Context.MODE_PRIVATE);
    }

    public static String getPrefString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void setPrefString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        getPrefs().edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void setPrefBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key stored with another type throws ClassCastException, so each key must keep one
     * type.
     */
    public static int getPrefInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void setPrefInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }
}
