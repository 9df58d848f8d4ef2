package com.vellafen.wupin.gesture.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the app lock (gesture and fingerprint switches, the saved pattern), in their own
 * file named at init.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs;

    public static void init(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void commitString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

}
