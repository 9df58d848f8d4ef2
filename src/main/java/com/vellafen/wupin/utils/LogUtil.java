/*
 * Debug and info logging gated by BuildConfig.LOG_DEBUG, checked on every call; when it is false
 * nothing reaches Logcat.
 */
package com.vellafen.wupin.utils;

import android.util.Log;

import com.vellafen.wupin.BuildConfig;

/**
 * Logs only in a build with LOG_DEBUG set.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, msg);
        }
    }
}
