package com.vellafen.wupin;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.utils.PrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The start: the agreement on first run, then the main screen with its four tabs. */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunAgreesAndReachesTheMainScreen() {
        MainActivity main = start();
        assertFalse(PrefManager.getPrefBoolean("agreement", true));

        ViewGroup tabs = main.findViewById(R.id.tabmain_indicator);
        assertEquals(5, tabs.getChildCount());
        assertEquals("房间", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getChildAt(4)).getText().toString());

        // The first cloud download runs behind a progress dialog, which its reply closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }
}
