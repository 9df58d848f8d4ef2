/*
 * Static helpers that send app requests through the HttpManager singleton and mirror each accepted
 * change into the local database through DBUtil. A reply is accepted when its JSON code is "1000"
 * (getIsShared acts on "1001" instead), and most of them then post an EVENTBUS_UPDAT_REFRESH event
 * so listeners reload. Parse errors are caught and printed; request failures are ignored, except
 * that getAllData and checkUploadStatus close the progress dialog. setJpushData builds JPush local
 * notifications, and for a time already reached it goes through disposeNotify, so the local
 * schedule changes only after the server accepts. isRefresh and lastOptionsId are static state
 * shared by all callers.
 */
package com.vellafen.wupin.response;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.google.gson.Gson;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class APPHttpUtil {
    /**
     * Static and shared by every updataName call. It is cleared before each request and set only
     * on a "1000" reply, or by getAllData once the download is stored.
     */
    public static boolean isRefresh = false;
    /**
     * Last id given to a new option row by updataOptions; static, so it carries across calls for
     * the life of the process and starts at 0.
     */
    private static long lastOptionsId = 0;

    // 获取可选图片数据源
    public static HashMap<String, String> getSortData() {
        // A new map on each call. Each entry in Config.sorts maps to "img_" plus its 1-based
        // position, so sorts[0] gives "img_1" and sorts[2] gives "img_3"; if a name appears twice,
        // put keeps the later index.
        HashMap<String, String> sortMap = new HashMap<>();
        for (int i = 0; i < Config.sorts.length; i++) {
            sortMap.put(Config.sorts[i], "img_" + (i + 1));
        }
        return sortMap;
    }

    // 获取当前用户是否共享
    public static void getIsShared(final Activity activity) {
        // The reply is handled on the activity's UI thread because it may show a dialog. Only code
        // "1001" acts; any other code, any parse error or a failed request leaves local data
        // untouched.
        HttpManager.getInstance().getIsShared(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String dataStr = resultData.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "getIsShared:: " + dataStr);
                            JSONObject json = new JSONObject(dataStr);
                            String code = json.getString("code");
                            // msg is read before the code is checked, so a reply with no msg key
                            // throws here and is caught, and nothing happens even when the code is
                            // "1001".
                            String msg = json.getString("msg");
                            if ("1001".equals(code)) {
                                // Notifications and items are wiped before the refresh event is
                                // posted, so listeners reload the emptied tables; the dialog then
                                // shows the server's message.
                                DBUtil.clearAllNotify();
                                DBUtil.clearAllItems();
                                EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_UPDAT_REFRESH));
                                DialogUtil.showSharedTips(activity, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {

            }
        });
    }


    // 更改列表名字及名字信息
    public static void updataName(final String keyName, final String content, String oldName, String newName) {
        isRefresh = false;
        LogUtil.d(Config.LOG_CODE, "updataName:: " + keyName + " content : " + content + " oldName : " + oldName + " newName : " + newName);
        HttpManager.getInstance().updataName(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                try {
                    String dataStr = resultData.getDataStr();
                    LogUtil.d(Config.LOG_CODE, "updataName:: " + dataStr);
                    JSONObject object = new JSONObject(dataStr);
                    String code = object.getString("code");
                    // The local option row for keyName gets its data_value replaced outright by
                    // content, not appended to as in updataOptions. oldName and newName go only to
                    // the server. Without a matching row, only the refresh event is posted.
                    if ("1000".equals(code)) {
                        isRefresh = true;
                        OptionsBeansBean optionsBeansBean = DBUtil.queryOptionsSorts(keyName);
                        if (optionsBeansBean != null) {
                            optionsBeansBean.setData_value(content);
                            DBUtil.updateData(optionsBeansBean);
                        }
                        EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_UPDAT_REFRESH));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int state, Request request, int tag) {

            }
        }, keyName, content, oldName, newName);
    }


    // 获取用户所有信息
    public static void getAllData() {
        // The whole reply is parsed with Gson into AllData; any exception thrown while parsing or
        // storing is caught, so the dialog close below still runs.
        HttpManager.getInstance().getAllData(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                try {
                    String dataStr = resultData.getDataStr();
                    LogUtil.d(Config.LOG_CODE, "getAllData:: " + dataStr);
                    Gson gson = new Gson();
                    AllData response = gson.fromJson(dataStr, AllData.class);
                    if ("1000".equals(response.getCode()) && response.getItemsBeans() != null
                            && response.getOptionsBeans() != null && response.getNotifys() != null) {
                        // The local data is cleared before the inserts, so the reply replaces it
                        // completely. A reply missing one of the lists is not stored: the local
                        // data stays and all_data is left unchanged.
                        DBUtil.clearAllData();
                        for (ItemsBeansBean itemsBeans : response.getItemsBeans()) {
                            DBUtil.insertData(itemsBeans);
                        }
                        for (OptionsBeansBean optionsBeans : response.getOptionsBeans()) {
                            DBUtil.insertData(optionsBeans);
                        }
                        for (NotifyBean notifyBeans : response.getNotifys()) {
                            DBUtil.insertData(notifyBeans);
                        }
                        isRefresh = true;
                        EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_UPDAT_REFRESH));
                        // The "all_data" preference goes false once the reply has been stored and
                        // the event posted.
                        PrefManager.setPrefBoolean("all_data", false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the dialog closes whether or not anything was stored;
                // onFailure closes it too.
                DialogUtil.clsoeDialog();
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                DialogUtil.clsoeDialog();
            }
        });
    }

    // 上传目标，成功后存入数据库并关闭页面
    public static void checkUploadStatus(final Activity activity, List<ItemsBeansBean> beans, final ItemsBeansBean bean, String sort) {
        // beans and sort are sent to the server, but what gets stored locally is the item list in
        // the reply, not the list that was passed in.
        HttpManager.getInstance().checkUploadStatus(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                try {
                    String dataStr = resultData.getDataStr();
                    LogUtil.d(Config.LOG_CODE, "checkUploadStatus:: " + dataStr);
                    Gson gson = new Gson();
                    ItemsListInfo itemsListInfo = gson.fromJson(dataStr, ItemsListInfo.class);
                    if ("1000".equals(itemsListInfo.getCode())) {
                        // 添加到数据库，
                        for (final ItemsBeansBean itemsBeans : itemsListInfo.getItemsBeans()) {
                            try {
                                DBUtil.insertData(itemsBeans);
                                updataOptions(itemsBeans.getUser_id(), "全部", itemsBeans.getItemsSort());
                                updataOptions(itemsBeans.getUser_id(), itemsBeans.getStoreRoom(), itemsBeans.getItemsSort());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The event carries the passed bean instead of an empty string. The page
                        // closes only on "1000"; any other code just closes the dialog and leaves
                        // the page open.
                        EventBus.getDefault().post(new EventBusInfo(bean, Config.EVENTBUS_UPDAT_REFRESH));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showLong("保存成功");
                                activity.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogUtil.clsoeDialog();
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                DialogUtil.clsoeDialog();
            }
        }, beans, sort);

    }

    // 根据KEY存入数据库
    public static void updataOptions(String userId, String key, String content) {
        LogUtil.d("chb111", "keyname: " + key + "   content: " + content);
        try {
            OptionsBeansBean optionsBeansBean = DBUtil.queryOptionsSorts(key);
            // data_value is a comma-separated list. A missing row or an empty value starts a new
            // row holding content alone. Its id is the current time in ms, but at least one more
            // than the last such id, so rows made in the same ms don't clash.
            if (optionsBeansBean == null || StringUtils.isEmpty(optionsBeansBean.getData_value())) {
                // For example, if the clock reads 500 and the last id was 500, the new id is 501.
                lastOptionsId = Math.max(System.currentTimeMillis(), lastOptionsId + 1);
                OptionsBeansBean options = new OptionsBeansBean(lastOptionsId, key, content, Config.PID, userId);
                DBUtil.insertData(options);
            } else {
                // Wrapping both sides in commas means only whole entries match. With data_value
                // "a,b", content "b" finds ",b," in ",a,b," and nothing changes; content "c" gives
                // "a,b,c"; content "ab" does not match "a" or "b".
                String nameStr = "," + optionsBeansBean.getData_value() + ",";
                if (!nameStr.contains("," + content + ",")) {
                    optionsBeansBean.setData_value(optionsBeansBean.getData_value() + "," + content);
                    DBUtil.updateData(optionsBeansBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 对主界面的保存，更改，删除，都进行提醒处理
    public static void disposeNotify(final Activity activity, final NotifyBean notifyBean, final int deleteNum, final ResultListener resultListener) {
        // Handled on the activity's UI thread. On "1000", deleteNum 1 deletes the local row;
        // otherwise an id of 0 marks a bean not yet stored, which gets the current time in ms as
        // its id and is inserted, and any other id is updated. resultListener fires only after
        // "1000" and after the local change, so a caller gets no callback on any other code or on
        // failure.
        HttpManager.getInstance().disposeNotify(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String dataStr = resultData.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "addNotify:: " + dataStr);
                            JSONObject object = new JSONObject(dataStr);
                            String code = object.getString("code");
                            if ("1000".equals(code)) {
                                if (deleteNum == 1) {
                                    DBUtil.deleteData(notifyBean);
                                } else {
                                    if (notifyBean.getId() == 0) {
                                        notifyBean.setId(System.currentTimeMillis());
                                        DBUtil.insertData(notifyBean);
                                    } else {
                                        DBUtil.updateData(notifyBean);
                                    }
                                }
                                resultListener.onResultLisener("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {

            }
        }, notifyBean, deleteNum);
    }

    // 对推送闹钟的处理（添加或更新）
    public static void disposeNotify(final NotifyBean notifyBean, final int deleteNum, final ResultListener resultListener) {
        // Same request without an activity, so the reply is handled on the callback's own thread.
        // Locally it only ever inserts (id 0, given the current time in ms) or updates; then
        // resultListener fires. Any other code or a failure gives no callback.
        HttpManager.getInstance().disposeNotify(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                try {
                    String dataStr = resultData.getDataStr();
                    LogUtil.d(Config.LOG_CODE, "addNotify:: " + dataStr);
                    JSONObject object = new JSONObject(dataStr);
                    String code = object.getString("code");
                    if ("1000".equals(code)) {
                        if (notifyBean.getId() == 0) {
                            notifyBean.setId(System.currentTimeMillis());
                            DBUtil.insertData(notifyBean);
                        } else {
                            DBUtil.updateData(notifyBean);
                        }
                        resultListener.onResultLisener("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int state, Request request, int tag) {

            }
        }, notifyBean, deleteNum);
    }

    /**
     * Schedules a local notification: a repeating one for today at notify_time's hour and minute,
     * a one-off at notify_time itself. A null bean does nothing.
     */
    public static void setJpushData(final Context context, final NotifyBean notifyBean) {
        if (notifyBean != null) {
            LogUtil.d("PushMessageReceiver1", "setJpushData: " + notifyBean.toString());
            final JPushLocalNotification ln = new JPushLocalNotification();
            // 以创建时间作为通知 Id，便于之后移除该通知
            ln.setBuilderId(notifyBean.getCreate_time());
            ln.setNotificationId(notifyBean.getCreate_time());
            ln.setContent(notifyBean.getRemarks());
            ln.setTitle(notifyBean.getItems_name());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(notifyBean.getNotify_time());
            // 设置闹钟的时分秒
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            c.set(Calendar.SECOND, 0);
            // Any isRepeat value other than 1 is treated as one-off and uses notify_time exactly,
            // date included.
            if (notifyBean.getIsRepeat() != 1) {
                c.setTimeInMillis(notifyBean.getNotify_time());
            }

            Calendar now = Calendar.getInstance();
            // Once today's time has come (a notification handed back in its own minute too), the
            // server is updated first. The local notification is only added or removed after the
            // server replies "1000".
            if (now.getTimeInMillis() >= c.getTimeInMillis()) {
                if (notifyBean.getIsRepeat() == 1) {
                    // 今天的时间已过，顺延一天
                    ln.setBroadcastTime(c.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
                    notifyBean.setNotify_time(c.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
                    // Serialized after notify_time moves forward, so the notification's extras
                    // carry the next day's time.
                    ln.setExtras(new Gson().toJson(notifyBean));

                    // The server gets the new time through the activity-free disposeNotify with
                    // deleteNum 0; the notification is added only in its callback, so a rejected
                    // or failed request schedules nothing.
                    disposeNotify(notifyBean, 0, new ResultListener() {
                        @Override
                        public void onResultLisener(Object object) {
                            JPushInterface.addLocalNotification(context, ln);
                        }
                    });
                } else {
                    // A one-off whose time has passed is marked with isFinish 2 before sending;
                    // its local notification, keyed by create_time, is removed only after the
                    // server accepts.
                    notifyBean.setIsFinish(2);

                    disposeNotify(notifyBean, 0, new ResultListener() {
                        @Override
                        public void onResultLisener(Object object) {
                            JPushInterface.removeLocalNotification(context, notifyBean.getCreate_time());
                        }
                    });
                }
            } else {
                // Still ahead, so it is scheduled at once with no server call.
                ln.setBroadcastTime(c.getTimeInMillis()); // 设置通知触发时间
                // Here the extras carry the bean exactly as it was passed in.
                ln.setExtras(new Gson().toJson(notifyBean));
                JPushInterface.addLocalNotification(context, ln);
            }
        }
    }

    // 删除目标
    public static void deleteData(final List<ItemsBeansBean> itemsBeansBeans, String user_id, String isbn) {
        // The list is sent together with user_id and isbn. On "1000", every bean is deleted
        // locally and then one refresh event is posted; any other code or a failure changes
        // nothing locally.
        HttpManager.getInstance().deleteItems(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                try {
                    String dataStr = resultData.getDataStr();
                    LogUtil.d(Config.LOG_CODE, "deleteItems:: " + dataStr);
                    JSONObject object = new JSONObject(dataStr);
                    String code = object.getString("code");
                    if ("1000".equals(code)) {
                        for (ItemsBeansBean itemsBeans : itemsBeansBeans) {
                            DBUtil.deleteData(itemsBeans);
                        }
                        EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_UPDAT_REFRESH));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int state, Request request, int tag) {

            }
        }, itemsBeansBeans, user_id, isbn);
    }

    // 以“全部”开头，用逗号拼接各项名称
    public static String getString(List<DataInfo> dataInfos) {
        // Starts from "全部" and adds each name after a comma: an empty list gives "全部", names A and
        // B give "全部,A,B", and a null name is added as the text null.
        String nameStr = "全部";
        for (DataInfo dataInfo : dataInfos) {
            if (StringUtils.isEmpty(nameStr)) {
                nameStr = dataInfo.getName();
            } else {
                nameStr = nameStr + "," + dataInfo.getName();
            }
        }
        return nameStr;
    }
}
