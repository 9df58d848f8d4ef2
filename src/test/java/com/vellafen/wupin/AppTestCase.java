package com.vellafen.wupin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.WelcomeActivity;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.network.HttpUtils;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.server.ReplacementServer;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.wxapi.QQLoginView;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does (GApp, then the launcher WelcomeActivity) against the replacement
 * server, and follows the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
        // FileProvider keeps the roots it saw first, but each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void closeScreens() {
        // Requests still on their way answer into this test, not into the next one's screens.
        settle();
        DialogUtil.clsoeDialog();
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        idle();
    }

    /** The start: WelcomeActivity, its first-run agreement, then the main screen. */
    protected MainActivity start() {
        // The user has allowed what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS);
        open(WelcomeActivity.class, null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            click(agreement.findViewById(R.id.btn_select));
            click(agreement.findViewById(R.id.btn_right));
        }
        return next(MainActivity.class);
    }

    /**
     * The start, then a login from the Me tab through the app's own sign-in path (the one the QQ
     * and phone logins end in), and the cloud download it sets off.
     */
    protected MainActivity startLoggedIn(String userId) {
        MainActivity main = start();
        click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(4));
        QQLoginView.instance().insertData(userId, "用户" + userId, "/");
        waitFor(() -> userId.equals(PrefManager.getPrefString(Config.USER_ID, ""))
                && !PrefManager.getPrefBoolean("all_data", true));
        settle();
        return main;
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The screen is rotated: Android destroys it and makes it anew. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T rotate(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError(activity);
    }

    /** The user leaves the screen: it pauses, stops and is destroyed. */
    protected void leave(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    /** Runs the steps and waits for the app's requests; fails if handling a reply threw on its thread. */
    protected static void repliesHandled(Runnable steps) {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.set(e));
        try {
            steps.run();
            settle();
            // A reply's thread reports what it threw just after its call is counted done.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        if (thrown.get() != null) {
            throw new AssertionError(thrown.get());
        }
    }

    /** As repliesHandled, with the server holding its replies back while the steps run, as a slow network does. */
    protected static void slowReplies(Runnable steps) {
        repliesHandled(() -> {
            synchronized (ReplacementServer.class) {
                steps.run();
            }
        });
    }

    /** Waits for the app to start a screen of this class and opens it with the app's intent. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(i);
            }
            for (Intent s : started) {
                if (s.getComponent() != null && cls.getName().equals(s.getComponent().getClassName())) {
                    started.remove(s);
                    return s;
                }
            }
            return null;
        });
        return open(cls, intent);
    }

    /** Runs one of the app's own server calls and waits for its reply: the body, or "failure:<state>". */
    protected static String call(Consumer<HttpListener> request) {
        AtomicReference<String> reply = new AtomicReference<>();
        request.accept(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int code) {
                reply.set(resultData.getDataStr());
            }

            @Override
            public void onFailure(int state, Request request, int code) {
                reply.set("failure:" + state);
            }
        });
        return waitFor(reply::get);
    }

    /** Runs this while the server's address answers every request with this body. */
    protected static void answering(String body, Runnable run) throws Exception {
        ReplacementServer.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("wupin.host")).getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            run.run();
        } finally {
            server.stop(0);
            ReplacementServer.start();
        }
    }

    /**
     * Waits until the app's requests have been answered and what their replies posted to the main
     * thread has run, including the requests that this starts in turn.
     */
    protected static void settle() {
        waitFor(() -> {
            if (HttpUtils.getInstance().dispatcher().runningCallsCount() != 0) {
                return false;
            }
            idle();
            return HttpUtils.getInstance().dispatcher().runningCallsCount() == 0;
        });
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (true or non-null), at most 10 s. */
    protected static <V> V waitFor(Supplier<V> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            V value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
