/*
 * Listens to status bar notifications and logs listener lifecycle events. Its onCreate starts
 * AlarmService, so alarm scheduling runs whenever the system creates this listener. For each
 * posted notification it records the sender's package in a field and reads the notification
 * extras. When the sender equals Config.PACKAGE, it also looks up the foreground package through
 * ActivityManager.
 */
package com.vellafen.wupin.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.vellafen.wupin.constant.Config;

import java.util.List;

/**
 * NotificationListenerService exists only from API 18, which this annotation records.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotiReceiverService extends NotificationListenerService {

    private final String TAG = "CHB_Notify";
    private String PACKAGE = Config.PACKAGE;
    /**
     * Overwritten by every posted notification, so it holds only the latest sender.
     */
    private String packageName = "";



    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        Intent intent = new Intent(this, AlarmService.class);
        startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // Any exception is caught and printed, so a failing notification does not stop the
        // listener. This includes one from getTopPackage on an empty process or task list.
        try {
            packageName = sbn.getPackageName();
            Log.i(TAG, "通知使用权开关 packageName : "+packageName);
            // Notification.extras exists from API 19, hence this runtime check alongside the
            // TargetApi annotation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Bundle bundle = sbn.getNotification().extras;
                bundle.getString(Notification.EXTRA_TITLE);
                bundle.getString(Notification.EXTRA_TEXT);
                if(PACKAGE.equals(packageName)){
                    getTopPackage().contains(packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        Log.i(TAG, "onNotificationRemoved : "+sbn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    /**
     * Returns the top activity's class name.
     */
    private String getTopActivity(){
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
        return cn.getClassName();
    }

    /**
     * From API 21 it returns the name of the first running process, but only when that process is
     * in the foreground; otherwise it returns an empty string. Below 21 it returns the package of
     * the top activity in the first running task.
     */
    private String getTopPackage(){
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo info = pids.get(0);
            if (info != null && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return info.processName;
            }
        }else{
            //getRunningTasks() is deprecated
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            String className = runningTaskInfo.topActivity.getClassName();
            return runningTaskInfo.topActivity.getPackageName();
        }
        return "";
    }

}
