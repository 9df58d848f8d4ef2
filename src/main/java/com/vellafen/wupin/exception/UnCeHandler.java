/*
 * Keeps the default uncaught-exception handler found at construction. When a thread dies, it logs
 * the stack trace under Config.LOG_CODE, then passes the same thread and throwable on so the
 * earlier crash handling still runs.
 */
package com.vellafen.wupin.exception;

import android.content.Context;

import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.utils.LogUtil;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public UnCeHandler(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.d(Config.LOG_CODE, "uncaughtException:: " + android.util.Log.getStackTraceString(ex));
        // With no earlier handler, the exception is only logged and the method returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
