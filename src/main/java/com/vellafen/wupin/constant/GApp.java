package com.vellafen.wupin.constant;

import android.app.Application;

/**
 * The Application; instance() gives the app context to code that has none at hand.
 */
public class GApp extends Application {

    private static GApp instance;

    public static GApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
