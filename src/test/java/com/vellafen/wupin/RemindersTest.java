/*
 * Robolectric tests that drive the reminders tab of MainActivity, the AddNotifyActivity editor and
 * the OverNotifyActivity list of finished reminders. They check two things: the alarms scheduled
 * in the shadow AlarmManager, and the reminder lists the server returns through HttpManager. Each
 * test logs in its own user id, seeds items or reminders through the app's own calls, then clicks
 * views and polls with waitFor until the adapter count, the alarms or the server lists reach the
 * expected state. Where an alarm must come due, the test sleeps until the real clock passes its
 * trigger time and only then fires it and idles the looper.
 */
package com.vellafen.wupin;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vellafen.wupin.activity.AddNotifyActivity;
import com.vellafen.wupin.activity.CourseActivity;
import com.vellafen.wupin.activity.LoginActivity;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.OverNotifyActivity;
import com.vellafen.wupin.activity.SortDataActivity;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.fragment.NotifyFragment;
import com.vellafen.wupin.fragment.SortDetailsFragment;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.LoginInfo;
import com.vellafen.wupin.response.NotifyInfo;
import com.vellafen.wupin.service.NotiReceiverService;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.view.wheel.DateTimePickerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders: the tab, adding and editing one, the finished ones. */
public class RemindersTest extends AppTestCase {

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000); reminder() adds it so a seeded reminder falls
     * one day ahead of now.
     */
    private static final long DAY = 86400000L;

    @Test
    public void addsARepeatingAndAOneOffReminderThatComeAndAreHandedBack() throws Exception {
        MainActivity main = startLoggedIn("i10-add");
        seedItem("牛奶");
        seedItem("面包");
        // Access is granted before the editor opens because saving first checks it; without it the
        // editor shows the permission dialog instead of saving.
        listenerAccess(true);
        View tab = remindersTab(main);

        // Once, at this time next year.
        AddNotifyActivity add = openEditor(tab.findViewById(R.id.btn_right));
        pickItem(add, "牛奶");
        // A year offset of 1 moves only the year wheel, so the one-off falls at this same moment
        // next year. The returned text is later matched against the alarm's trigger time formatted
        // with pattern10.
        String onceAt = pickTime(add, 1);
        ((EditText) add.findViewById(R.id.ed_remarks)).setText("记得喝");
        click(add.findViewById(R.id.btn_add));
        // The editor finishing is the only sign the save went through; the alarm checks further
        // down depend on it.
        waitFor(add::isFinishing);

        // A one-off whose time comes: handed back, it ends.
        NotifyBean eggs = reminder("鸡蛋", 1, 3);
        // The trigger is 500 ms ahead, so the alarm comes due within the test. isFinish 1 makes
        // seedReminder also call setJpushData, which schedules the alarm that the next line finds
        // by its exact trigger time.
        eggs.setNotify_time(System.currentTimeMillis() + 500);
        seedReminder(main, eggs);
        ScheduledAlarm eggsAlarm = waitFor(() -> alarms().stream().filter(a -> a.getTriggerAtMs() == eggs.getNotify_time()).findFirst().orElse(null));
        // Firing early would hand the reminder back before its time, so the test waits until the
        // wall clock has passed the trigger.
        while (System.currentTimeMillis() < eggs.getNotify_time()) {
            Thread.sleep(20);
        }
        shadowOf(alarmManager()).fireAlarm(eggsAlarm);
        idle();
        // A one-off that has fired is expected in the finished list (isFinish 2) on the server.
        waitFor(() -> reminders(2).stream().anyMatch(r -> "鸡蛋".equals(r.getItems_name())));

        // Every day, at the coming minute (one that is not about to begin).
        while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
            Thread.sleep(100);
        }
        AddNotifyActivity add2 = openEditor(tab.findViewById(R.id.btn_right));
        pickItem(add2, "面包");
        click(add2.findViewById(R.id.btn_repeat));
        click(add2.findViewById(R.id.tv_notify_time));
        // Only the hour and minute wheels are turned below; the date wheels keep today's values.
        Calendar daily = Calendar.getInstance();
        daily.add(Calendar.MINUTE, 1);
        DateTimePickerView wheels = popup().getContentView().findViewById(R.id.start_time);
        turn(wheels.getHourPickerView(), daily.get(Calendar.HOUR_OF_DAY));
        turn(wheels.getMinutePickerView(), daily.get(Calendar.MINUTE));
        click(popup().getContentView().findViewById(R.id.btn_sure));
        click(add2.findViewById(R.id.btn_add));
        waitFor(add2::isFinishing);

        // The tab lists the two that are still on, each with its alarm: the daily one next, the one-off on its day.
        AdapterView<?> list = tab.findViewById(R.id.list_item);
        waitFor(() -> list.getAdapter().getCount() == 2);
        waitFor(() -> alarms().size() == 2);
        // alarms() sorts soonest first. Index 0 is the daily alarm, due within about a minute;
        // index 1 is the one-off a year away.
        ScheduledAlarm once = alarms().get(1);
        assertEquals(onceAt, DateUtil.getDateToString(once.getTriggerAtMs(), DateUtil.pattern10));
        ScheduledAlarm next = alarms().get(0);
        // nextAt gives today at the daily hour and minute, or tomorrow if that time is not after
        // now.
        assertEquals(nextAt(daily), DateUtil.getDateToString(next.getTriggerAtMs(), DateUtil.pattern10));

        // The one-off's day comes.
        shadowOf(alarmManager()).fireAlarm(once);
        idle();
        // Picks the notification whose title is the item name; get() throws if none was posted,
        // which fails the test.
        Notification posted = shadowOf(notificationManager()).getAllNotifications().stream()
                .filter(n -> "牛奶".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("记得喝", posted.extras.getString(Notification.EXTRA_TEXT));

        // The daily one's time comes; handed back in its own minute, it comes again the next day, on the server too.
        while (System.currentTimeMillis() < next.getTriggerAtMs()) {
            Thread.sleep(20);
        }
        shadowOf(alarmManager()).fireAlarm(next);
        idle();
        // This runs after the daily minute has passed, so nextAt rolls to tomorrow: daily 10:21 at
        // 10:21:03 gives tomorrow 10:21.
        String nextDay = nextAt(daily);
        waitFor(() -> alarms().stream().anyMatch(a -> nextDay.equals(DateUtil.getDateToString(a.getTriggerAtMs(), DateUtil.pattern10))));
        // The server copy must show the same next-day time, not only the local alarm.
        waitFor(() -> reminders(1).stream().anyMatch(r -> "面包".equals(r.getItems_name())
                && nextDay.equals(DateUtil.getDateToString(r.getNotify_time(), DateUtil.pattern10))));
        assertEquals(2, alarms().size());
    }

    @Test
    public void theTabListsRemindersAndDeletesOrArchivesThemWithTheirAlarms() {
        MainActivity main = startLoggedIn("i10-tab");
        // Create times 1 and 2 give the two rows distinct values. Each seeded active reminder gets
        // one alarm through setJpushData.
        seedReminder(main, "牛奶", 1, 1);
        seedReminder(main, "面包", 1, 2);
        View tab = remindersTab(main);
        AdapterView<?> list = tab.findViewById(R.id.list_item);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, alarms().size());

        // Row 0 is built fresh by its adapter, so the click runs the listener bound for that
        // position.
        click(row(list, 0).findViewById(R.id.btn_delete));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, alarms().size());

        // After the delete, the remaining reminder is at position 0 again.
        click(row(list, 0).findViewById(R.id.btn_archive));
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, alarms().size());
        // Archiving moves the reminder to the finished list (2) instead of deleting it, and
        // removes its alarm.
        assertEquals(1, reminders(2).size());
        assertEquals(0, reminders(1).size());
        // The tab shows its empty view again, not a blank list.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_view).getVisibility());
    }

    @Test
    public void finishedRemindersAreListedAndDeleted() {
        MainActivity main = startLoggedIn("i10-over");
        // isFinish 2 seeds a finished reminder, so seedReminder schedules no alarm for it.
        seedReminder(main, "牛奶", 2, 2);
        // btn_left on the reminders tab opens the finished list.
        click(remindersTab(main).findViewById(R.id.btn_left));
        OverNotifyActivity over = next(OverNotifyActivity.class);
        AdapterView<?> list = over.findViewById(R.id.list_item);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("牛奶", text(row.findViewById(R.id.tv_title)));
        assertEquals("已结束", text(row.findViewById(R.id.tv_text)));

        click(row.findViewById(R.id.btn_delete));
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, reminders(2).size());
        assertEquals(View.VISIBLE, over.findViewById(R.id.rl_view).getVisibility());
    }

    // ---- rules and error paths ----

    @Test
    public void theScreenRotatedBeforeTheListComesBack() {
        // There is no assertion: the test passes if opening the tab and rotating, while
        // slowReplies holds the replies back, throws nothing.
        MainActivity main = start();
        slowReplies(() -> {
            // Child 3 of the indicator is the reminders tab, as in remindersTab().
            click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(3));
            rotate(main);
        });
    }

    @Test
    public void aReminderDeletedJustBeforeTheScreenRotatesLosesItsAlarm() {
        MainActivity main = startLoggedIn("i22-delete");
        seedReminder(main, "牛奶", 1, 1);
        AdapterView<?> list = remindersTab(main).findViewById(R.id.list_item);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, alarms().size());
        slowReplies(() -> {
            click(row(list, 0).findViewById(R.id.btn_delete));
            rotate(main);
        });
        // The alarm is gone even though the delete's reply arrives only after the rotation.
        assertEquals(0, alarms().size());
    }

    @Test
    public void editingAReminderMovesItAndItsAlarm() {
        MainActivity main = startLoggedIn("i10-edit");
        listenerAccess(true);
        seedReminder(main, "牛奶", 1, 1);
        AdapterView<?> list = remindersTab(main).findViewById(R.id.list_item);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // Opening a row's ll_view puts the editor in edit mode, shown by its 修改提醒 title.
        AddNotifyActivity edit = openEditor(row(list, 0).findViewById(R.id.ll_view));
        assertEquals("修改提醒", text(edit.findViewById(R.id.tv_title)));
        // Two years ahead cannot match the seeded time of one day ahead, so a change is visible.
        String movedTo = pickTime(edit, 2);
        click(edit.findViewById(R.id.btn_add));
        waitFor(edit::isFinishing);

        // Still one active reminder, so editing moved it rather than adding a second one.
        assertEquals(1, reminders(1).size());
        assertEquals(movedTo, DateUtil.getDateToString(reminders(1).get(0).getNotify_time(), DateUtil.pattern10));
        assertEquals(1, alarms().size());
        assertEquals(movedTo, DateUtil.getDateToString(alarms().get(0).getTriggerAtMs(), DateUtil.pattern10));
    }

    @Test
    public void savingNeedsListenerAccessATimeAndForAOneOffAFutureTime() {
        MainActivity main = startLoggedIn("i10-rules");
        AddNotifyActivity add = openEditor(remindersTab(main).findViewById(R.id.btn_right));

        // The checks run in order: listener access first, then whether a time is set, then whether
        // a one-off's time is in the future.
        listenerAccess(false);
        click(add.findViewById(R.id.btn_add));
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        // rl_tz identifies the dialog as the permission dialog.
        assertNotNull(permission.findViewById(R.id.rl_tz));
        // btn_course, looked up from the editor, opens CourseActivity.
        click(add.findViewById(R.id.btn_course));
        next(CourseActivity.class);

        listenerAccess(true);
        click(add.findViewById(R.id.btn_add));
        assertEquals("请选择通知时间", ShadowToast.getTextOfLatestToast());

        // A year offset of -1 puts the time a year in the past, which triggers the expired-time
        // toast.
        pickTime(add, -1);
        click(add.findViewById(R.id.btn_add));
        assertEquals("您设置的通知时间已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // None of the refused saves reached the server.
        assertEquals(0, reminders(1).size());
    }

    @Test
    public void onlyALoggedInUserWhoMayWriteAddsOrDeletes() {
        View tab = remindersTab(start());
        // With no one logged in, the add button leads to login instead of the editor.
        click(tab.findViewById(R.id.btn_right));
        next(LoginActivity.class);

        // A user who reads a shared account's data but may not write it.
        PrefManager.setPrefString(Config.USER_ID, "i10-owner");
        call(l -> HttpManager.getInstance().insertUser(l, "i10-owner", "主人", "/"));
        LoginInfo.UserBeanBean sharing = new LoginInfo.UserBeanBean();
        sharing.setSharedPassword("8888");
        sharing.setIsSharedOff(1);
        call(l -> HttpManager.getInstance().setSharedUser(l, sharing));
        NotifyBean bean = reminder("牛奶", 1, 1);
        // The owner's one active reminder, which the reader should see.
        call(l -> HttpManager.getInstance().disposeNotify(l, bean, 0));
        PrefManager.setPrefString(Config.USER_ID, "i10-reader");
        call(l -> HttpManager.getInstance().insertUser(l, "i10-reader", "家人", "/"));
        LoginInfo.UserBeanBean reading = new LoginInfo.UserBeanBean();
        reading.setAssociatedId("i10-owner");
        reading.setSharedPassword("8888");
        reading.setIsOneself(1);
        call(l -> HttpManager.getInstance().setSharedUser(l, reading));
        PrefManager.setPrefString(Config.USER_ID, "");
        closeScreens();

        MainActivity main = startLoggedIn("i10-reader");
        // The Me tab's login reply brings the sharing link into the prefs.
        waitFor(() -> PrefManager.getPrefInt(Config.isOneself, 0) == 1);
        tab = remindersTab(main);
        AdapterView<?> list = tab.findViewById(R.id.list_item);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The reader sees the owner's list, but the add button, the row actions and the editor's
        // save button are all gone.
        assertEquals(View.GONE, tab.findViewById(R.id.btn_right).getVisibility());
        View row = row(list, 0);
        assertEquals(View.GONE, row.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_archive).getVisibility());
        AddNotifyActivity edit = openEditor(row.findViewById(R.id.ll_view));
        assertEquals(View.GONE, edit.findViewById(R.id.btn_add).getVisibility());
    }

    // ---- helpers ----

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The first time at the hour and minute of this calendar that lies ahead. */
    static String nextAt(Calendar time) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        if (!next.after(Calendar.getInstance())) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        return DateUtil.getDateToString(next.getTimeInMillis(), DateUtil.pattern10);
    }

    static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The scheduled alarms, soonest first. */
    static List<ScheduledAlarm> alarms() {
        // The list is copied before sorting, so the shadow's own list keeps its order.
        List<ScheduledAlarm> list = new ArrayList<>(shadowOf(alarmManager()).getScheduledAlarms());
        list.sort((a, b) -> Long.compare(a.getTriggerAtMs(), b.getTriggerAtMs()));
        return list;
    }

    /** The user's notification-access grant, as NotificationPermissionUtil reads it. */
    static void listenerAccess(boolean granted) {
        Context app = RuntimeEnvironment.getApplication();
        // The setting holds flattened component names; an empty string means no listener has
        // access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                granted ? new ComponentName(app, NotiReceiverService.class).flattenToString() : "");
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Turns a wheel as a finger does: the value, then the wheel's change listener. */
    static void turn(NumberPicker wheel, int value) {
        // NumberPicker.setValue does not call the change listener. The old value is read first so
        // the listener gets the real old/new pair.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** A row of a list or grid as its adapter makes it. */
    static View row(AdapterView<?> list, int position) {
        // Passing a null convertView makes a new row on each call, so two calls return two
        // separate views.
        return list.getAdapter().getView(position, null, list);
    }

    static Fragment fragment(FragmentActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        // Returns the first fragment of the given class, or null while none has been added.
        return null;
    }

    View remindersTab(MainActivity main) {
        click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(3));
        // Polls until the fragment exists and has built its content view.
        return waitFor(() -> {
            NotifyFragment f = (NotifyFragment) fragment(main, NotifyFragment.class);
            return f == null ? null : f.getContentView();
        });
    }

    /** Sets the reminder's time on its wheels: this moment, some years on; returns the time shown. */
    static String pickTime(AddNotifyActivity add, int years) {
        click(add.findViewById(R.id.tv_notify_time));
        DateTimePickerView wheels = popup().getContentView().findViewById(R.id.start_time);
        // Only the year changes; the other wheels keep the current moment.
        turn(wheels.getYearPickerView(), wheels.getYearPickerView().getValue() + years);
        click(popup().getContentView().findViewById(R.id.btn_sure));
        return text(add.findViewById(R.id.tv_notify_time));
    }

    AddNotifyActivity openEditor(View button) {
        click(button);
        return next(AddNotifyActivity.class);
    }

    /** Picks an item through the item picker (SortDataActivity type 2), which hands it back. */
    void pickItem(AddNotifyActivity add, String name) {
        click(add.findViewById(R.id.iv_icon));
        SortDataActivity picker = next(SortDataActivity.class);
        // Polls until the picker's grid has loaded and holds a cell whose tv_tips text matches the
        // name.
        View item = waitFor(() -> {
            SortDetailsFragment f = (SortDetailsFragment) fragment(picker, SortDetailsFragment.class);
            AdapterView<?> grid = f == null || f.getContentView() == null ? null : f.getContentView().findViewById(R.id.grid_item);
            for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
                if (name.equals(text(row(grid, i).findViewById(R.id.tv_tips)))) {
                    return row(grid, i);
                }
            }
            return null;
        });
        click(item.findViewById(R.id.ll_view));
        // Robolectric does not route setResult back to the caller, so the picker's result is
        // delivered to the editor by hand.
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals(name, text(add.findViewById(R.id.tv_name)));
    }

    /** A reminder a day from now, of this user, as the app's editor saves and schedules it. */
    static void seedReminder(MainActivity main, String name, int isFinish, long createTime) {
        seedReminder(main, reminder(name, isFinish, createTime));
    }

    static void seedReminder(MainActivity main, NotifyBean bean) {
        // A one-element array lets the callback lambda set the flag that waitFor polls.
        boolean[] done = {false};
        APPHttpUtil.disposeNotify(main, bean, 0, o -> {
            // Only active reminders (isFinish 1) get a local alarm, as setJpushData schedules
            // them.
            if (bean.getIsFinish() == 1) {
                APPHttpUtil.setJpushData(main, bean);
            }
            done[0] = true;
        });
        waitFor(() -> done[0]);
    }

    static NotifyBean reminder(String name, int isFinish, long createTime) {
        NotifyBean bean = new NotifyBean();
        bean.setItems_name(name);
        bean.setRemarks("");
        bean.setImg_url("");
        bean.setCreate_time(createTime);
        // Due one day after now. The caller's createTime is stored as given.
        bean.setNotify_time(Calendar.getInstance().getTimeInMillis() + DAY);
        bean.setIsFinish(isFinish);
        bean.setIsRepeat(2);
        return bean;
    }

    /** The current user's reminders on the server: 1 active, 2 finished. */
    static List<NotifyBean> reminders(int isFinish) {
        // call returns the raw reply, which Gson parses into NotifyInfo.
        return new Gson().fromJson(call(l -> HttpManager.getInstance().getNotify(l, isFinish)), NotifyInfo.class).getItemsBeans();
    }

    /** Adds an item of the current user on the server through the app's own call. */
    static void seedItem(String name) {
        ItemsBeansBean item = new ItemsBeansBean();
        item.setItems_name(name);
        item.setStoreRoom("厨房");
        item.setStoreLocation("冰箱");
        item.setItemsSort("食品");
        item.setImg_url("");
        item.setItemsNum(1);
        // Added through addScan, the same call the app uses, so the item picker lists it.
        call(l -> HttpManager.getInstance().addScan(l, item));
    }
}
