/*
 * Schedules one wake-up broadcast to AlarmReceiver for the next stored alarm time. On each start
 * it reads every AlarmModel from AlarmDBUtil and picks the first one whose hour and minute still
 * lie ahead today. If none does, it falls back to the first stored entry for tomorrow.
 * getNextTimeMillis turns the chosen hour and minute into the epoch milliseconds passed to
 * AlarmManager.
 */
package com.vellafen.wupin.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.vellafen.wupin.greendao.AlarmModel;
import com.vellafen.wupin.greendao.util.AlarmDBUtil;
import com.vellafen.wupin.receiver.AlarmReceiver;
import com.vellafen.wupin.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

public class AlarmService extends Service {

    /**
     * Request code for each PendingIntent. It stays the same on every scheduling call, so the alarm
     * set last replaces the one before it and onDestroy cancels it.
     */
    private int requestCode = 0;
    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // The fallback picks index 0, so the scan relies on the list order. An empty list
        // schedules nothing.
        final List<AlarmModel> alarmModels = AlarmDBUtil.queryAll();
        for (int i = 0; i< alarmModels.size(); i++){
            AlarmModel alarm = alarmModels.get(i);
            Calendar calendar = Calendar.getInstance();
            // Example at 14:30 with alarms at 09:00 and 18:00. For 09:00, 9 is not above 14 and
            // the minute branch does not apply, so the loop moves on. For 18:00, 18 is above 14,
            // so 18:00 today is set and the loop ends.
            if(calendar.get(Calendar.HOUR_OF_DAY) < alarm.getHour()){
                //如果当前时间小于预知时间 执行以下代码
                Long time=getNextTimeMillis(alarm.getHour(), alarm.getMinut());
                Log.i("CHB_Notify", "AlarmService time : "+ time +" 时间："+ DateUtil.getDateToString(time, DateUtil.pattern1));
                Intent alarmIntent=new Intent(this, AlarmReceiver.class);
                PendingIntent pi=PendingIntent.getBroadcast(this, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.set(AlarmManager.RTC_WAKEUP,time,pi);
                break;
            }else if(calendar.get(Calendar.HOUR_OF_DAY) == alarm.getHour() && calendar.get(Calendar.MINUTE) < alarm.getMinut()){
                //如果小时相等当前分钟小于预知时间 执行以下代码
                Long time=getNextTimeMillis(alarm.getHour(), alarm.getMinut());
                Log.i("CHB_Notify", "AlarmService time : "+ time +" 时间："+ DateUtil.getDateToString(time, DateUtil.pattern1));
                Intent alarmIntent=new Intent(this, AlarmReceiver.class);
                PendingIntent pi=PendingIntent.getBroadcast(this, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.set(AlarmManager.RTC_WAKEUP,time,pi);
                break;
            }
            //如果当前时间不早于预知时间且已是最后一个，则设置第一个闹钟
            if(i == alarmModels.size() - 1){
                AlarmModel alarm_d = alarmModels.get(0);
                Long time_d=getNextTimeMillis(alarm_d.getHour(), alarm_d.getMinut());
                Log.i("CHB_Notify", "AlarmService time222 : "+ time_d +" 时间："+ DateUtil.getDateToString(time_d, DateUtil.pattern1));
                Intent alarmIntent_d=new Intent(this, AlarmReceiver.class);
                PendingIntent pi_d=PendingIntent.getBroadcast(this, requestCode, alarmIntent_d, PendingIntent.FLAG_UPDATE_CURRENT);
                am.set(AlarmManager.RTC_WAKEUP,time_d,pi_d);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 得到下一次到达指定时刻的时间
     *
     * @param hour
     *            小时
     * @param minut
     *            分钟
     * @return 毫秒时间戳
     */
    public static Long getNextTimeMillis(int hour, int minut) {
        // Example at 10:15 for hour 10, minut 15. The hour matches and 15 >= 15, so a day is added
        // and the result is tomorrow at 10:15:00.000. A time equal to the current minute always
        // goes to the next day.
        Calendar cal = Calendar.getInstance();
        if(cal.get(Calendar.HOUR_OF_DAY) > hour) { // 现在时间大于预订时间,天数加一
            cal.add(Calendar.DAY_OF_YEAR,+1);
        }else if(cal.get(Calendar.HOUR_OF_DAY) == hour && cal.get(Calendar.MINUTE) >= minut){
            cal.add(Calendar.DAY_OF_YEAR,+1);
        }else {
            cal.add(Calendar.DAY_OF_YEAR,+0);
        }
        cal.set(Calendar.HOUR_OF_DAY, hour);
        // Seconds and milliseconds are zeroed so the alarm fires at the start of the minute, not
        // at the current seconds offset.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, minut);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent=new Intent(this, AlarmReceiver.class);
        // A cancel matches by request code and intent; every alarm is registered with requestCode,
        // so this cancels it.
        PendingIntent pi=PendingIntent.getBroadcast(this, requestCode, alarmIntent, 0);
        am.cancel(pi);
    }
}
