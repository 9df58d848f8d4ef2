/*
 * On each alarm broadcast, looks up the alarm stored for the current time, shows a notification
 * when one exists, and then starts AlarmService.
 */
package com.vellafen.wupin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellafen.wupin.greendao.AlarmModel;
import com.vellafen.wupin.greendao.util.AlarmDBUtil;
import com.vellafen.wupin.service.AlarmService;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.utils.notify.NotificationHelper;

/**
 * 闹钟接收器
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The lookup key is the current time as text in pattern7, so queryTime receives this
        // string rather than the millisecond value.
        String time = DateUtil.getDateToString(System.currentTimeMillis(), DateUtil.pattern7);
        AlarmModel model = AlarmDBUtil.queryTime(time);
        if (model != null) {
            // 当前时间有对应闹钟时显示通知
            NotificationHelper.show(context, model);
        }
        // Runs whether or not an alarm matched, so the service is started on every broadcast.
        context.startService(new Intent(context, AlarmService.class));
    }
}
