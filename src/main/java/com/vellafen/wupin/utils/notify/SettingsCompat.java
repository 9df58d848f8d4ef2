package com.vellafen.wupin.utils.notify;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class SettingsCompat {

    /**
     * Whether the app may draw over other apps; granted at install before Android 6.
     */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
