/*
 * Tests the gesture lock under Robolectric by feeding synthetic touch sequences to the 3x3 pattern
 * pad. Patterns are set from the Me tab or from the login settings screen. The app is then
 * reopened through WelcomeActivity, which must hand over to GestureLockActivity in "login" mode,
 * and the tests check the hint text, the toasts and the stored isgesturelock_key flag. The
 * fingerprint test sets up the shadow package manager and fingerprint manager before logging in,
 * then unlocks with a shadow authentication.
 */
package com.vellafen.wupin;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.WelcomeActivity;
import com.vellafen.wupin.gesture.FingerprintLoginActivity;
import com.vellafen.wupin.gesture.GestureLockActivity;
import com.vellafen.wupin.gesture.LoginSettingActivity;
import com.vellafen.wupin.gesture.SetGestureLockActivity;
import com.vellafen.wupin.gesture.utils.PreferenceUtils;
import com.vellafen.wupin.utils.DialogUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gesture lock: setting a pattern, the lock at the next start, turning it off; its settings screen. */
public class GestureLockTest extends AccountTestCase {

    /** A finger drawn through the centres of these points (0..8, row by row) of the 3x3 pad. */
    private static void draw(View pad, int... points) {
        // A third of the smaller side, so the 3x3 grid stays square and centred on a pad of any
        // shape.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < points.length; i++) {
            // The offset centres the grid on the longer side. For a 300x600 pad, the cell is 100
            // and the vertical offset is (600-300)/2=150, so point 5 lands at x=(2+0.5)*100=250
            // and y=150+(1+0.5)*100=300.
            x = (pad.getWidth() - cell * 3) / 2 + (points[i] % 3 + 0.5f) * cell;
            y = (pad.getHeight() - cell * 3) / 2 + (points[i] / 3 + 0.5f) * cell;
            // All events share one timestamp. The first point is sent as DOWN and the rest as
            // MOVE.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP is sent at the last point; with no points given, it goes to (0,0) with no DOWN
        // before it.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String hint(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.hintTV)).getText().toString();
    }

    /** The next start, with the lock on: the splash hands over to the lock screen in login mode. */
    private GestureLockActivity lockedStart() {
        DialogUtil.clsoeDialog();
        open(WelcomeActivity.class, null);
        GestureLockActivity lock = next(GestureLockActivity.class);
        // The lock screen must have been opened with type "login", the mode used at start-up as
        // opposed to setting a pattern.
        assertEquals("login", lock.getIntent().getStringExtra("type"));
        return lock;
    }

    @Test
    public void aPatternSetFromTheMeTabIsAskedForAtTheNextStartAndCanBeTurnedOff() {
        MainActivity main = startLoggedIn("i12-gesture");
        click(meItem(main, "开启密码"));
        SetGestureLockActivity set = next(SetGestureLockActivity.class);
        draw(set.findViewById(R.id.gestureLock), 0, 1, 2, 5);
        // The identical second draw confirms the pattern; only then does the success toast appear
        // and the setting screen finish.
        draw(set.findViewById(R.id.gestureLock), 0, 1, 2, 5);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());

        GestureLockActivity lock = lockedStart();
        // A pattern differing only in its last point is refused, and the lock screen stays open.
        draw(lock.findViewById(R.id.gestureLock), 0, 1, 2, 4);
        assertEquals("手势密码错误，请重新绘制", hint(lock));
        assertFalse(lock.isFinishing());
        draw(lock.findViewById(R.id.gestureLock), 0, 1, 2, 5);
        main = next(MainActivity.class);

        click(meItem(main, "开启密码"));
        click(popup(R.id.btn_close));
        // The default is true, so this passes only if false was actually stored when the popup's
        // close button was clicked.
        assertFalse(PreferenceUtils.getBoolean("isgesturelock_key", true));
        DialogUtil.clsoeDialog();
        start();
    }

    @Test
    public void aPatternNeedsFourPointsAndTwoMatchingDraws() {
        MainActivity main = startLoggedIn("i12-gesture2");
        click(meItem(main, "登录设置"));
        LoginSettingActivity settings = next(LoginSettingActivity.class);
        click(settings.findViewById(R.id.gestureImg));
        SetGestureLockActivity set = next(SetGestureLockActivity.class);
        View pad = set.findViewById(R.id.gestureLock);

        // Three points is below the minimum of four, so this draw is refused and the next draw
        // counts as the first.
        draw(pad, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", hint(set));
        draw(pad, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", hint(set));
        draw(pad, 0, 3, 6, 7);
        assertEquals("与上次绘制不一致，请重新绘制", hint(set));
        // After a mismatch, the next draw starts over as a new first pattern and asks again for
        // the confirmation.
        draw(pad, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", hint(set));
        // The default is false, so this shows the flag was never set true while the pattern stayed
        // unconfirmed.
        assertFalse(PreferenceUtils.getBoolean("isgesturelock_key", false));
    }

    @Test
    public void turningFingerprintOnInLoginSettingsOpensTheFingerprintPageAndUnlocksTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        // The fingerprint feature, the hardware and one enrolled fingerprint are all set before
        // the app starts, so every fingerprint check in the app sees a usable sensor.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        MainActivity main = startLoggedIn("i12-fingerprint");
        click(meItem(main, "登录设置"));
        LoginSettingActivity settings = next(LoginSettingActivity.class);
        click(settings.findViewById(R.id.fingerprintImg));
        next(FingerprintLoginActivity.class);

        GestureLockActivity lock = lockedStart();
        assertEquals("请验证指纹或绘制手势密码", hint(lock));
        // The shadow delivers a successful authentication to the callback the lock screen
        // registered, which must let it through to MainActivity.
        sensor.authenticationSucceeds();
        idle();
        next(MainActivity.class);
    }
}
