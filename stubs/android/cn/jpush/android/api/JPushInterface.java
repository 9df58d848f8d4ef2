// Stand-in for the JPush SDK's JPushInterface: local notifications only. Each one is an alarm
// (AlarmManager) at its broadcast time, which LocalNotificationReceiver turns into a notification and
// reports to the app as ACTION_NOTIFICATION_RECEIVED with its extras; removing it cancels the alarm.
// There is no push connection.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        Intent intent = new Intent(context, LocalNotificationReceiver.class)
                .putExtra(LocalNotificationReceiver.EXTRA_ID, notification.getNotificationId())
                .putExtra(LocalNotificationReceiver.EXTRA_TITLE, notification.getTitle())
                .putExtra(LocalNotificationReceiver.EXTRA_CONTENT, notification.getContent())
                .putExtra(EXTRA_EXTRA, notification.getExtras());
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) notification.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager(context).setExact(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), pending);
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) notificationId, intent, PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            alarmManager(context).cancel(pending);
            pending.cancel();
        }
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
