/*
 * Reports the app's build flavor and its installed version name and code. The version is read from
 * the package manager, and the build-time BuildConfig values are used when the package lookup
 * fails.
 */
package com.vellafen.wupin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vellafen.wupin.BuildConfig;

/**
 * The app's version and channel.
 */
public class Utils {

    public static String getVersionChannel(Context context) {
        return BuildConfig.FLAVOR;
    }

    public static String getBaseAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? BuildConfig.VERSION_NAME : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? BuildConfig.VERSION_CODE : info.versionCode;
    }

    /**
     * Looks up this app's own package with no extra flags. A NameNotFoundException becomes null,
     * which both version getters take as the cue to use the BuildConfig values.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
