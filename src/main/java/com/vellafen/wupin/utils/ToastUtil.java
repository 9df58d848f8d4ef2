/*
 * Short and long toasts posted through a main-looper Handler, with the application object as
 * context.
 */
package com.vellafen.wupin.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vellafen.wupin.constant.GApp;

/**
 * Toasts from any thread: the toast itself is always shown on the main thread.
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Posting even from the main thread defers the toast to a later loop pass, keeping calls
        // in order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GApp.instance(), msg, duration).show();
            }
        });
    }
}
