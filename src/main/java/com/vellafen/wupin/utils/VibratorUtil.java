/*
 * Holds one shared object that gives the device a brief buzz through the application-wide context,
 * used as tap feedback such as on a cancel button.
 */
package com.vellafen.wupin.utils;

import android.content.Context;
import android.os.Vibrator;

import com.vellafen.wupin.constant.GApp;

/**
 * A short vibration as feedback on a tap.
 */
public class VibratorUtil {

    private static VibratorUtil instance;

    /**
     * Creates the shared instance on the first call.
     */
    public static VibratorUtil instance() {
        if (instance == null) {
            instance = new VibratorUtil();
        }
        return instance;
    }

    public void click() {
        Vibrator vibrator = (Vibrator) GApp.instance().getSystemService(Context.VIBRATOR_SERVICE);
        // Does nothing on devices without a vibrator; otherwise the buzz lasts 20 milliseconds.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(20);
        }
    }
}
