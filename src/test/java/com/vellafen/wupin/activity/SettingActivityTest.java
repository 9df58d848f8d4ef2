/*
 * Tests the settings screen opened from the main screen of a logged-in user: the agreement,
 * privacy and about pages, the update check against the server's version, logout, and deleting all
 * data. The update tests change the version the server advertises and put it back to 4.6.6 in
 * finally, so later tests see the app's own version and get the up-to-date answer. The main
 * activity is kept in a field so tests can reopen settings or read the header after the settings
 * screen closes.
 */
package com.vellafen.wupin.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.vellafen.wupin.AppTestCase;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.download.DownLoadService;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.server.ReplacementServer;
import com.vellafen.wupin.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.vellafen.wupin.fragment.MeFragmentTest.dialogClosed;
import static com.vellafen.wupin.fragment.MeFragmentTest.serverItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: about, agreement and privacy, the update check and download, logout, delete all data. */
public class SettingActivityTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    private SettingActivity openSettings(String userId) {
        main = startLoggedIn(userId);
        dialogClosed();
        click(main.findViewById(R.id.btn_setting));
        return next(SettingActivity.class);
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** Confirms the dialog the app shows last. */
    private static void confirm() {
        // Relies on the latest dialog being the confirmation the previous click opened; btn_right
        // is its confirm button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
    }

    @Test
    public void agreementPrivacyAndAboutShowTheirTexts() {
        SettingActivity settings = openSettings("i11-about");
        click(settings.findViewById(R.id.btn_agreement));
        AgreementActivity agreement = next(AgreementActivity.class);
        assertEquals("软件许可及服务协议", text(agreement.findViewById(R.id.tv_title)));
        // The text loads after the screen opens, so it is polled until it starts with 用户协议.
        waitFor(() -> text(agreement.findViewById(R.id.tv_content)).startsWith("用户协议"));
        click(settings.findViewById(R.id.btn_privacy));
        AgreementActivity privacy = next(AgreementActivity.class);
        waitFor(() -> text(privacy.findViewById(R.id.tv_content)).startsWith("隐私政策"));

        click(settings.findViewById(R.id.btn_about));
        AboutMeActivity about = next(AboutMeActivity.class);
        // The about page shows the app's version 4.6.6 and the user id after the ID： prefix.
        assertEquals("4.6.6", text(about.findViewById(R.id.tv_version)));
        assertEquals("ID：i11-about", text(about.findViewById(R.id.tv_userid)));
        waitFor(() -> text(about.findViewById(R.id.btn_copy)).equals("复制客服微信号：YOUR_SERVICE_WECHAT"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // tv_fz copies the bare user id, while btn_copy copies only the WeChat id shown after its
        // label's colon.
        click(about.findViewById(R.id.tv_fz));
        assertEquals("i11-about", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(about.findViewById(R.id.btn_copy));
        assertEquals("YOUR_SERVICE_WECHAT", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() {
        SettingActivity settings = openSettings("i11-update");
        // Served as the 4.6.7 package with 修复问题 as notes; the downloaded file is compared byte for
        // byte with this array.
        byte[] apk = "i11 package 4.6.7".getBytes(StandardCharsets.UTF_8);
        ReplacementServer.setVersion("4.6.7", ReplacementServer.putFile("apk/wupin-4.6.7.apk", apk), "修复问题");
        try {
            // Android binds the service the screen asks for.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class),
                    Robolectric.setupService(DownLoadService.class).onBind(null));
            click(settings.findViewById(R.id.btn_update));
            // The first dialog is picked out by its progress bar; its left button is 以后再说.
            Dialog later = waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar) != null
                    ? ShadowDialog.getLatestDialog() : null);
            // 以后再说, then the update button again: the dialog comes back.
            click(later.findViewById(R.id.btn_left));
            click(settings.findViewById(R.id.btn_update));
            // Waits for a different, showing dialog, so the reopened update dialog is not mistaken
            // for the dismissed one.
            Dialog update = waitFor(() -> ShadowDialog.getLatestDialog() != later && ShadowDialog.getLatestDialog().isShowing()
                    ? ShadowDialog.getLatestDialog() : null);
            assertEquals("发现新版本 4.6.7", text(update.findViewById(R.id.tv_title)));
            assertEquals("修复问题", text(update.findViewById(R.id.tv_content)));
            click(update.findViewById(R.id.btn_right));
            // After the download the app starts an install intent with the APK MIME type, and the
            // file under Download must match the served bytes.
            Intent install = waitFor(() -> shadowOf(app).getNextStartedActivity());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File file = new File(Environment.getExternalStorageDirectory(), "Download/wupin-4.6.7.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            // readAllBytes throws a checked IOException the test does not declare, so it is
            // rethrown as a test failure.
            throw new AssertionError(e);
        } finally {
            // Restores the server's version even when an assertion above fails, so other tests see
            // 4.6.6.
            ReplacementServer.setVersion("4.6.6", "", "");
        }
        click(main.findViewById(R.id.btn_setting));
        // A freshly opened settings screen shows tv_tips once a newer version has been seen.
        assertEquals(View.VISIBLE, next(SettingActivity.class).findViewById(R.id.tv_tips).getVisibility());
    }

    @Test
    public void theSameVersionIsTheLatest() {
        SettingActivity settings = openSettings("i11-latest");
        click(settings.findViewById(R.id.btn_update));
        waitFor(() -> "版本已是最新".equals(ShadowToast.getTextOfLatestToast()));
        // With no newer version, no download service is bound and the version preference stays
        // false.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertFalse(PrefManager.getPrefBoolean("version", false));
    }

    @Test
    public void anUpdateCheckThatFailsSaysSo() throws Exception {
        SettingActivity settings = openSettings("i21-check");
        // No network, then a version the check can't read.
        ReplacementServer.stop();
        click(settings.findViewById(R.id.btn_update));
        waitFor(() -> "检查更新失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        ReplacementServer.start();
        ReplacementServer.setVersion("4.7.0-beta", "", "");
        try {
            // Cleared so the wait below needs a new toast, not the one from the offline attempt.
            ShadowToast.reset();
            click(settings.findViewById(R.id.btn_update));
            waitFor(() -> "检查更新失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ReplacementServer.setVersion("4.6.6", "", "");
        }
    }

    @Test
    public void logoutClearsTheUsersPrefs() {
        SettingActivity settings = openSettings("i11-quit");
        click(settings.findViewById(R.id.btn_quit));
        confirm();
        assertTrue(settings.isFinishing());
        for (String key : new String[]{Config.USER_ID, Config.USER_NAME, Config.USER_URL}) {
            // The default x tells a missing key from an emptied one: each key must hold an empty
            // string.
            assertEquals("", PrefManager.getPrefString(key, "x"));
        }
        waitFor(() -> "未登录".equals(text(main.findViewById(R.id.tv_name))));
    }

    @Test
    public void deleteAllWipesTheServerAndTheLocalData() {
        SettingActivity settings = openSettings("i11-zx");
        // Puts an item on the server for this user, and the full download copies it into the local
        // table before the delete.
        serverItem("i11书架");
        APPHttpUtil.getAllData();
        waitFor(() -> !DBUtil.queryItemsAll().isEmpty());

        click(settings.findViewById(R.id.btn_zx));
        confirm();
        waitFor(settings::isFinishing);
        for (String key : new String[]{Config.USER_ID, Config.USER_URL}) {
            assertEquals("", PrefManager.getPrefString(key, "x"));
        }
        assertTrue(DBUtil.queryItemsAll().isEmpty());
        // The delete cleared the user id, so it is set again for the direct server query below to
        // ask about this account.
        PrefManager.setPrefString(Config.USER_ID, "i11-zx");
        assertTrue(call(l -> HttpManager.getInstance().getAllData(l)).contains("\"1001\""));
    }
}
