/*
 * Drives the daily-alarm screen, opened from the Me tab's grid, under Robolectric. Alarms are
 * added through a popup and a time wheel. The queued starts of AlarmService are then replayed on
 * one service instance, and the alarm that lands in the shadow AlarmManager is fired so the test
 * can check the notification, the speech and the restart of the service. The alarm manager,
 * notification manager, popup lookup and row helpers come from RemindersTest. Both tests must set
 * listenerAccess before tapping btn_add. runAlarmService and startedService consume the queue of
 * started services, so each check sees only the starts made since the last read.
 */
package com.vellafen.wupin;

import android.app.Notification;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.vellafen.wupin.TTS.TTSUtil;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.NotifyActivity;
import com.vellafen.wupin.fragment.MeFragment;
import com.vellafen.wupin.receiver.AlarmReceiver;
import com.vellafen.wupin.service.AlarmService;
import com.vellafen.wupin.service.NotiReceiverService;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.view.wheel.DateTimePickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import static com.vellafen.wupin.RemindersTest.alarmManager;
import static com.vellafen.wupin.RemindersTest.alarms;
import static com.vellafen.wupin.RemindersTest.fragment;
import static com.vellafen.wupin.RemindersTest.listenerAccess;
import static com.vellafen.wupin.RemindersTest.nextAt;
import static com.vellafen.wupin.RemindersTest.notificationManager;
import static com.vellafen.wupin.RemindersTest.popup;
import static com.vellafen.wupin.RemindersTest.row;
import static com.vellafen.wupin.RemindersTest.text;
import static com.vellafen.wupin.RemindersTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily alarms: the list of the Me tab's "每日提醒", AlarmService, AlarmReceiver, the notification. */
public class DailyAlarmsTest extends AppTestCase {

    @Test
    public void dailyAlarmsAreScheduledAndTheDueOneIsPostedAndSpoken() throws Exception {
        NotifyActivity screen = openDailyAlarms(startLoggedIn("i10-alarm"));
        // The second test shows that with listenerAccess(false), btn_add shows a dialog holding
        // rl_tz instead of the add popup, so this switch must be on before any alarm is added.
        listenerAccess(true);
        // The first visit shows a sample notification.
        assertNotNull(posted("打开悬浮通知"));

        // One alarm five hours ahead, one in this very minute.
        Calendar ahead = inHours(5);
        addAlarm(screen, ahead, "浇花");
        // The wait keeps the second alarm and the firing below in one clock minute. It polls every
        // 200 ms until the second is at most 40, so it waits at most about 20 seconds. For
        // example, at 12:07:45 it waits until 12:08:00, and the alarm is then set for 12:08.
        while (Calendar.getInstance().get(Calendar.SECOND) > 40) {
            Thread.sleep(200);
        }
        // The time is read after the wait, so this alarm's hour and minute are the minute in which
        // the receiver runs a few steps later.
        addAlarm(screen, Calendar.getInstance(), "吃药");
        AdapterView<?> list = screen.findViewById(R.id.list_item);
        assertEquals(2, list.getAdapter().getCount());
        // ll_view1 shows while the list has rows; the second test checks that it goes GONE once
        // the last row is deleted.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_view1).getVisibility());

        // The list started AlarmService, which sets the next alarm still ahead.
        runAlarmService();
        // The first scheduled alarm must match nextAt(ahead) when formatted with pattern10, so the
        // alarm at this minute is not the one set.
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(nextAt(ahead), DateUtil.getDateToString(alarm.getTriggerAtMs(), DateUtil.pattern10));

        // The receiver of that alarm, run in this minute, shows and speaks this minute's alarm.
        shadowOf(alarmManager()).fireAlarm(alarm);
        idle();
        Notification shown = posted("吃药");
        assertNotNull(shown);
        // The notification's content intent must open NotifyActivity, the same screen that lists
        // the alarms.
        assertEquals(NotifyActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("吃药", spoken());
        // startedService takes this start out of the queue, so the check after the listener
        // service's creation sees only that service's own start.
        assertEquals(AlarmService.class.getName(), startedService());

        // The notification listener, once Android binds it, starts the service too.
        Robolectric.buildService(NotiReceiverService.class).create();
        assertEquals(AlarmService.class.getName(), startedService());
    }

    @Test
    public void thePopupChecksItsFieldsAndAnEditKeepsTheTimeShown() throws Exception {
        NotifyActivity screen = openDailyAlarms(startLoggedIn("i10-alarm-rules"));
        listenerAccess(false);
        click(screen.findViewById(R.id.btn_add));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With access off, the add button opens a dialog instead of the popup, and the dialog is
        // identified by its rl_tz view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rl_tz));

        listenerAccess(true);
        Calendar at = inHours(2);
        click(screen.findViewById(R.id.btn_add));
        View pop = popup().getContentView();
        // Saving an empty popup reports the missing time first; the missing content is reported
        // only once a time is set, so time is checked before content.
        click(pop.findViewById(R.id.btn_sure));
        assertEquals("提醒时间不能为空", ShadowToast.getTextOfLatestToast());
        setTime(pop, at);
        click(pop.findViewById(R.id.btn_sure));
        assertEquals("提醒内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.ed_content)).setText("吃药");
        click(pop.findViewById(R.id.btn_sure));
        // Same hour and minute with different content is refused, because duplicates are judged by
        // time alone, so the list keeps a single row.
        addAlarm(screen, at, "浇花");
        assertEquals("提醒时间已存在，请重新设置", ShadowToast.getTextOfLatestToast());
        AdapterView<?> list = screen.findViewById(R.id.list_item);
        assertEquals(1, list.getAdapter().getCount());

        // An edit of the text alone, with the wheel opened, turned and cancelled, keeps the time.
        click(row(list, 0).findViewById(R.id.ll_view));
        pop = popup().getContentView();
        // The edit popup shows the stored time in pattern7, and that exact text must survive the
        // cancelled wheel below.
        assertEquals(DateUtil.getDateToString(at.getTimeInMillis(), DateUtil.pattern7), text(pop.findViewById(R.id.ed_time)));
        click(pop.findViewById(R.id.ed_time));
        DateTimePickerView wheels = popup().getContentView().findViewById(R.id.start_time);
        // Adding 3 and taking modulo 24 keeps the hour in 0..23; for example, hour 22 turns to 1.
        turn(wheels.getHourPickerView(), (at.get(Calendar.HOUR_OF_DAY) + 3) % 24);
        click(popup().getContentView().findViewById(R.id.btn_cancel));
        ((EditText) pop.findViewById(R.id.ed_content)).setText("吃药片");
        click(pop.findViewById(R.id.btn_updata));
        assertEquals("吃药片", text(row(list, 0).findViewById(R.id.tv_item_desc)));
        // Started once for the add and once for the edit, the service keeps one alarm, and its
        // end cancels it.
        ServiceController<AlarmService> service = runAlarmService();
        assertEquals(1, alarms().size());
        assertEquals(nextAt(at), DateUtil.getDateToString(alarms().get(0).getTriggerAtMs(), DateUtil.pattern10));
        // Destroying the service must cancel its alarm, leaving the shadow alarm list empty.
        service.destroy();
        assertTrue(alarms().isEmpty());

        click(row(list, 0).findViewById(R.id.ll_view));
        click(popup().getContentView().findViewById(R.id.btn_delete));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_view1).getVisibility());

        // A broadcast in a minute with no alarm shows nothing, and still restarts the service.
        int before = shadowOf(notificationManager()).size();
        // An empty Intent is enough because the receiver looks up the current minute. With no
        // alarms left, the notification count must not change.
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertEquals(before, shadowOf(notificationManager()).size());
        assertEquals(AlarmService.class.getName(), startedService());
    }

    // ---- helpers ----

    private NotifyActivity openDailyAlarms(MainActivity main) {
        // Every cell of the Me grid whose tv_text equals "每日提醒" gets its btn_item clicked; the
        // loop does not stop at the first match.
        MeFragment me = (MeFragment) fragment(main, MeFragment.class);
        AdapterView<?> functions = me.getContentView().findViewById(R.id.grid_view);
        for (int i = 0; i < functions.getAdapter().getCount(); i++) {
            View item = row(functions, i);
            if ("每日提醒".equals(text(item.findViewById(R.id.tv_text)))) {
                click(item.findViewById(R.id.btn_item));
            }
        }
        return next(NotifyActivity.class);
    }

    private static Calendar inHours(int hours) {
        Calendar at = Calendar.getInstance();
        // Adding hours may cross midnight, for example 22:30 plus 5 gives 03:30 the next day, but
        // only the hour and minute reach the wheel.
        at.add(Calendar.HOUR_OF_DAY, hours);
        return at;
    }

    private static void addAlarm(NotifyActivity screen, Calendar at, String content) {
        // No toast is checked here, so a refused add leaves the popup open and the list unchanged.
        click(screen.findViewById(R.id.btn_add));
        View pop = popup().getContentView();
        setTime(pop, at);
        ((EditText) pop.findViewById(R.id.ed_content)).setText(content);
        click(pop.findViewById(R.id.btn_sure));
    }

    /** Picks the time on the alarm popup's wheel. */
    private static void setTime(View pop, Calendar at) {
        // Tapping ed_time opens the wheel as a second popup, so popup() now returns the wheel
        // until its btn_sure is clicked.
        click(pop.findViewById(R.id.ed_time));
        DateTimePickerView wheels = popup().getContentView().findViewById(R.id.start_time);
        turn(wheels.getHourPickerView(), at.get(Calendar.HOUR_OF_DAY));
        turn(wheels.getMinutePickerView(), at.get(Calendar.MINUTE));
        click(popup().getContentView().findViewById(R.id.btn_sure));
    }

    /** Runs AlarmService as Android does for each start the app asked for, on one instance. */
    private static ServiceController<AlarmService> runAlarmService() {
        ServiceController<AlarmService> service = null;
        Intent intent;
        int startId = 0;
        // The loop drains the queue. The service is built and created once from the first intent,
        // and every intent, the first included, is then delivered with startIds 1, 2 and so on. If
        // nothing was queued, the method returns null.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(AlarmService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        return service;
    }

    private static String startedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // This reads and removes one queued start; it returns null when none is left.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Notification posted(String text) {
        for (Notification n : shadowOf(notificationManager()).getAllNotifications()) {
            // Matches the notification's EXTRA_TEXT exactly, returns the first match, and returns
            // null when none matches.
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                return n;
            }
        }
        return null;
    }

    /** What the app's speech engine said, once the engine is ready. */
    private static String spoken() throws Exception {
        // The engine is reached by reflection: the ttsHelp field of the TTSUtil singleton, then
        // that object's mTts field.
        TextToSpeech tts = (TextToSpeech) field(field(TTSUtil.getInstance(), "ttsHelp"), "mTts");
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's own class, not its superclasses, and throws
        // NoSuchFieldException when the field is declared elsewhere.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
