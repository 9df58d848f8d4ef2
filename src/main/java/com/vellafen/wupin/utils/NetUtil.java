/*
 * Reports network connectivity through the application object, so callers need no Context.
 */
package com.vellafen.wupin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vellafen.wupin.constant.GApp;

public class NetUtil {

    /** True when a network is connected. */
    public static boolean getNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) GApp.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as offline instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
