/*
 * Drives the Me tab of a MainActivity under Robolectric and checks where each of its controls
 * leads, both logged in and logged out. The entry helper builds a row view from the grid's adapter
 * by its label, and the tests click it and expect a started activity, a dialog or a popup. The
 * serverItem and local helpers compare the server's copy of an item with the local database around
 * a cloud sync. Waits such as dialogClosed matter because ShadowDialog reports only the latest
 * dialog, so an older dialog still on screen would be returned instead of the one a test wants.
 */
package com.vellafen.wupin.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vellafen.wupin.AppTestCase;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.CustomManageActivity;
import com.vellafen.wupin.activity.HelpActivity;
import com.vellafen.wupin.activity.LoginActivity;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.NotifyActivity;
import com.vellafen.wupin.activity.ProposalActivity;
import com.vellafen.wupin.activity.SettingActivity;
import com.vellafen.wupin.activity.ShowMsgActivity;
import com.vellafen.wupin.activity.ShowlimitActivity;
import com.vellafen.wupin.activity.VipActivity;
import com.vellafen.wupin.activity.WPSortManageActivity;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.gesture.SetGestureLockActivity;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: the user's name, the function list, cloud sync, VIP and settings. */
public class MeFragmentTest extends AppTestCase {

    /**
     * Opens the Me tab by clicking the fifth child, at index 4, of the main indicator.
     */
    public static void meTab(MainActivity main) {
        click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(4));
    }

    /** The function list's entry of this label, as the tab binds it. */
    public static View entry(Activity main, String label) {
        // The row comes from adapter.getView with no view to reuse, so it is bound fresh even if
        // the grid has not laid it out, and clicking it runs the listeners the adapter set. Labels
        // are compared with equals against the adapter items, so an item that is not that String
        // never matches.
        GridView grid = main.findViewById(R.id.grid_view);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(adapter.getItem(i))) {
                return adapter.getView(i, null, grid);
            }
        }
        // When no item equals the label, the test fails with the label as its message instead of
        // returning null.
        throw new AssertionError(label);
    }

    /** Waits for the login's download dialog to close: the app shows one dialog at a time. */
    public static void dialogClosed() {
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Stores an item of the logged-in user on the server, as the scan screen's save does. */
    public static void serverItem(String name) {
        ItemsBeansBean item = new ItemsBeansBean();
        item.setItems_name(name);
        item.setStoreRoom("客厅");
        item.setStoreLocation("电视柜");
        item.setItemsSort("电器");
        item.setImgSort("img_5");
        item.setItemsNum(1);
        // The addScan reply must contain the quoted code "1000", so a failed save stops here
        // rather than surfacing later as a failed sync.
        assertTrue(call(l -> HttpManager.getInstance().addScan(l, item)).contains("\"1000\""));
    }

    static boolean local(String name) {
        // Scans every local item for an exact name match: true on the first match, and false for
        // an empty table.
        for (ItemsBeansBean i : DBUtil.queryItemsAll()) {
            if (name.equals(i.getItems_name())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loggedInShowsTheUserAndEachEntryOpensItsScreen() {
        MainActivity main = startLoggedIn("i11-me");
        // The header shows "用户" followed by the login id once the user info has arrived.
        waitFor(() -> "用户i11-me".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));

        click(entry(main, "位置管理"));
        // Both management entries open CustomManageActivity, and only the "type" extra tells
        // locations from rooms.
        assertEquals(Config.DATA_LOCATION, next(CustomManageActivity.class).getIntent().getStringExtra("type"));
        click(entry(main, "房间管理"));
        assertEquals(Config.DATA_ROOMS, next(CustomManageActivity.class).getIntent().getStringExtra("type"));
        // Each pair is a label and its expected screen. A null screen marks an entry that opens no
        // activity: "云端同步" shows a dialog and "共享管理" shows a popup window, and both are checked
        // after the loop.
        Object[][] screens = {{"分类管理", WPSortManageActivity.class}, {"物品扫码", CaptureActivity.class},
                {"过期信息", ShowlimitActivity.class}, {"物品显示信息", ShowMsgActivity.class},
                {"开启密码", SetGestureLockActivity.class}, {"使用帮助", HelpActivity.class},
                {"意见反馈", ProposalActivity.class}, {"每日提醒", NotifyActivity.class}, {"云端同步", null}, {"共享管理", null}};
        for (Object[] s : screens) {
            click(entry(main, (String) s[0]));
            if (s[1] != null) {
                next((Class<? extends Activity>) s[1]);
            }
        }
        // These two checks rely on the order of the pairs: "云端同步" is the last entry to show a
        // dialog and "共享管理" the last to show a popup, so the latest of each belongs to them.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(main.findViewById(R.id.btn_vip));
        next(VipActivity.class);
        click(main.findViewById(R.id.btn_setting));
        next(SettingActivity.class);
    }

    @Test
    public void cloudSyncBringsTheServerDataDown() {
        MainActivity main = startLoggedIn("i11-sync");
        serverItem("i11台灯");
        assertFalse(local("i11台灯"));
        // The login's download dialog must be gone first, or getLatestDialog below could return it
        // instead of the sync prompt.
        dialogClosed();

        click(entry(main, "云端同步"));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("云端同步提示", ((TextView) tips.findViewById(R.id.tv_title)).getText().toString());
        // The right button confirms the prompt, and the sync then brings the server item into the
        // local database, which the next line waits for.
        click(tips.findViewById(R.id.btn_right));
        waitFor(() -> local("i11台灯"));
    }

    @Test
    public void theScreenRotatedBeforeTheUserInfoComesBack() {
        // This test has no assertion of its own: it passes if opening the Me tab and rotating the
        // screen throw nothing while replies are slowed.
        MainActivity main = start();
        slowReplies(() -> {
            meTab(main);
            rotate(main);
        });
    }

    @Test
    public void loggedOutTheEntriesHeaderAndVipAskForLogin() {
        MainActivity main = start();
        meTab(main);
        waitFor(() -> "未登录".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        GridView grid = main.findViewById(R.id.grid_view);
        // Each entry is looked up by its own label, so every entry in the grid must send a
        // logged-out user to LoginActivity.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            click(entry(main, (String) grid.getAdapter().getItem(i)));
            next(LoginActivity.class);
        }
        // Besides the grid entries, the header row and the VIP button also lead to login.
        click(main.findViewById(R.id.ll_login));
        next(LoginActivity.class);
        click(main.findViewById(R.id.btn_vip));
        next(LoginActivity.class);
    }
}
