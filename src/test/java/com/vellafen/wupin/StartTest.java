/*
 * Drives the app's start: a first run that stores the agreement and shows the main tab bar while
 * the first cloud download runs, the jump button racing the server's reply, and the update offer.
 * The replacement server's version is static state that later tests also see, so the test that
 * changes it restores it in a finally block.
 */
package com.vellafen.wupin;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.WelcomeActivity;
import com.vellafen.wupin.download.DownLoadService;
import com.vellafen.wupin.server.ReplacementServer;
import com.vellafen.wupin.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The start: the agreement on first run, then the main screen with its four tabs. */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunAgreesAndReachesTheMainScreen() {
        MainActivity main = start();
        // Read with true as the default, so false can only come from the start having stored the
        // agreement as given.
        assertFalse(PrefManager.getPrefBoolean("agreement", true));

        ViewGroup tabs = main.findViewById(R.id.tabmain_indicator);
        assertEquals(5, tabs.getChildCount());
        // The first and last of the indicator's five children carry the first and last tab labels.
        assertEquals("房间", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getChildAt(4)).getText().toString());

        // The first cloud download runs behind a progress dialog, which its reply closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void theJumpButtonAndTheServersReplyOpenTheMainScreenOnce() {
        PrefManager.setPrefBoolean("agreement", false);
        click(open(WelcomeActivity.class, null).findViewById(R.id.btn_jump));
        settle();
        int started = 0;
        // Robolectric's getNextStartedActivity removes each intent it returns, so this loop drains
        // the queue and counts every start. The jump and the reply both lead to the main screen,
        // yet exactly one start is expected.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            started++;
        }
        assertEquals(1, started);
    }

    @Test
    public void aNewerVersionIsOfferedWhenItsPartsHaveFewerDigits() {
        Application app = RuntimeEnvironment.getApplication();
        // Installed as 4.6.10 against an offered 4.7.0. Part by part, 7 beats 6 and the offer
        // shows. Joining the digits would give 4610 over 470 and order them the other way.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "4.6.10";
        // Lets bindService on DownLoadService return the binder of a service that Robolectric has
        // set up.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class),
                Robolectric.setupService(DownLoadService.class).onBind(null));
        ReplacementServer.setVersion("4.7.0", "", "");
        try {
            start();
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar) != null);
            assertEquals("发现新版本 4.7.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            // Puts the offered version back even when an assertion fails, so later tests don't see
            // 4.7.0.
            ReplacementServer.setVersion("4.6.6", "", "");
        }
    }
}
