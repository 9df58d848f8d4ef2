/*
 * Tests phone registration, reached from the login screen's create-account link, which finishes
 * the login screen. Asking for a code starts a countdown on the main looper, and the test moves it
 * forward with idleFor instead of waiting in real time. The code is read from the latest
 * notification, which is where the SMS arrives here. Registering then needs the code and the
 * agreement tick; success shows as the phone number stored as the user id and displayed in the
 * header.
 */
package com.vellafen.wupin.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellafen.wupin.AppTestCase;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.fragment.MeFragmentTest;
import com.vellafen.wupin.utils.PrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone registration: the SMS code, its 120 s countdown, the checks, then the login. */
public class RegisterActivityTest extends AppTestCase {

    /**
     * Kept so the first test can read the header after registration.
     */
    private MainActivity main;

    private RegisterActivity openRegister() {
        main = start();
        MeFragmentTest.meTab(main);
        click(main.findViewById(R.id.ll_login));
        LoginActivity login = next(LoginActivity.class);
        click(login.findViewById(R.id.tv_creatid));
        assertTrue(login.isFinishing());
        return next(RegisterActivity.class);
    }

    private static void type(RegisterActivity register, int field, String text) {
        ((EditText) register.findViewById(field)).setText(text);
    }

    /** The code in the latest SMS notification. */
    private static String smsCode() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        String text = all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Takes everything after the full-width colon ：, so a text ending 码：482913 gives 482913;
        // without that colon indexOf is -1 and the whole text is returned.
        return text.substring(text.indexOf('：') + 1);
    }

    private static String toastAfter(View button) {
        ShadowToast.reset();
        click(button);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void smsCodeRegistersThePhoneNumber() {
        RegisterActivity register = openRegister();
        type(register, R.id.ed_phone, "13900001111");
        click(register.findViewById(R.id.btn_verify));
        TextView time = register.findViewById(R.id.tv_time);
        // Once a code is requested, the verify button hides and tv_time counts down in its place.
        assertEquals(View.GONE, register.findViewById(R.id.btn_verify).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into the 120 s countdown the label reads 119.
        assertEquals("119秒重新发送", time.getText().toString());
        // At 111 s the countdown is still showing; 15 s more takes it past 120 s, after which the
        // button comes back and the label hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertEquals(View.VISIBLE, time.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, register.findViewById(R.id.btn_verify).getVisibility());
        assertEquals(View.GONE, time.getVisibility());

        click(register.findViewById(R.id.tv_tips));
        // The tips link opens the agreement screen; next takes that started screen before the form
        // is filled in.
        next(AgreementActivity.class);

        type(register, R.id.ed_verify, smsCode());
        click(register.findViewById(R.id.btn_select));
        click(register.findViewById(R.id.btn_login));
        waitFor(() -> "13900001111".equals(PrefManager.getPrefString(Config.USER_ID, "")));
        waitFor(() -> "13900001111".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        // The cloud download's refresh closes the registration screen.
        waitFor(register::isFinishing);
    }

    @Test
    public void wrongOrMissingInputIsRefused() {
        RegisterActivity register = openRegister();
        View verify = register.findViewById(R.id.btn_verify);
        View login = register.findViewById(R.id.btn_login);
        assertEquals("手机号输入不能为空", toastAfter(verify));
        type(register, R.id.ed_phone, "12900001111");
        // 12900001111 fails the format check, and the verify button stays visible because no code
        // was sent.
        assertEquals("手机号格式输入有误", toastAfter(verify));
        assertEquals("手机号格式输入有误", toastAfter(login));
        assertEquals(View.VISIBLE, verify.getVisibility());

        type(register, R.id.ed_phone, "13900002222");
        click(verify);
        assertEquals("验证码输入不能为空", toastAfter(login));
        String code = smsCode();
        type(register, R.id.ed_verify, code);
        assertEquals("请勾选用户隐私协议", toastAfter(login));

        click(register.findViewById(R.id.btn_select));
        // Chooses a value that is sure to differ from the real code.
        type(register, R.id.ed_verify, code.equals("123456") ? "654321" : "123456");
        assertEquals("验证码错误", toastAfter(login));
        // Waits a full second of wall time so that a late login would have had time to store a
        // user id before the check below.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("", PrefManager.getPrefString(Config.USER_ID, ""));
    }
}
