/*
 * Posts a high-priority notification for an alarm record and then reads its content aloud. On
 * Android 8 and later it first registers the channel the builder refers to. Tapping the
 * notification starts NotifyActivity and removes the notification. The alarm's ring flag chooses
 * between all default effects and vibration only.
 */
package com.vellafen.wupin.utils.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.vellafen.wupin.R;
import com.vellafen.wupin.TTS.TTSUtil;
import com.vellafen.wupin.activity.NotifyActivity;
import com.vellafen.wupin.greendao.AlarmModel;

/**
 * Shows a daily alarm: posts its notification, which opens the alarm list when tapped, and speaks
 * its content.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "alarm";

    public static void show(Context context, AlarmModel model) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8; the id given here must match the CHANNEL_ID
            // passed to the builder below.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, NotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(model.getTitle())
                .setContentText(model.getContent())
                .setTicker(model.getTicker())
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(model.getIsRing() ? Notification.DEFAULT_ALL : Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // The creation time, cast to int, is the notification id, so posting the same alarm again
        // replaces its earlier notification instead of adding a second one.
        manager.notify((int) model.getCreatTime(), notification);
        // Speech starts right after posting, whether or not the ring flag is set.
        TTSUtil.getInstance().start(model.getContent());
    }
}
