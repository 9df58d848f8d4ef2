package com.vellafen.wupin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.response.APPHttpUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收器: a reminder's notification that has come goes back to setJpushData, which
 * schedules a repeating one for its next day and ends a one-off.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            APPHttpUtil.setJpushData(context, new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), NotifyBean.class));
        }
    }
}
