/*
 * Robolectric tests of sharing data between two accounts. The owner turns sharing on in
 * SharedManageActivity and sends a token through the share chooser; the guest pastes the token
 * from the clipboard into 获取权限. The tests then check the link prefs (associatedId, isWrite,
 * isOneself) and the local item database. share() and link() each act as whoever is logged in, and
 * switchTo changes the user on the same MainActivity between the two halves. Changes made "from
 * another phone" go through HttpManager with Config.USER_ID switched for the call.
 */
package com.vellafen.wupin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellafen.wupin.activity.CustomManageActivity;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.SharedManageActivity;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.LoginInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.PrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing between two accounts: the owner's token, the guest's link, its end. */
public class SharingTest extends AccountTestCase {

    /**
     * A listener that ignores every result, for calls whose reply the tests do not wait on.
     */
    private static final HttpListener NONE = new HttpListener() {
        public void onSuccess(ResultData data, int id) {
        }

        public void onFailure(int code, Request request, int id) {
        }
    };

    /** 共享管理 → 共享数据 (R.id.btn_shared) or 获取权限 (R.id.btn_get). */
    private SharedManageActivity sharedManage(MainActivity main, int button) {
        click(meItem(main, "共享管理"));
        // The 共享管理 entry opens a popup, and the given button in it picks which mode
        // SharedManageActivity opens in.
        click(popup(button));
        return next(SharedManageActivity.class);
    }

    /** The owner (logged in) has an item, turns sharing on and shares; returns the token text. */
    private String share(MainActivity main, boolean write) {
        ItemsBeansBean item = new ItemsBeansBean();
        item.setItems_name("电钻");
        item.setStoreRoom("客厅");
        item.setItemsSort(Config.sorts[0]);
        item.setImgSort("img_1");
        HttpManager.getInstance().addScan(NONE, item);
        SharedManageActivity owner = sharedManage(main, R.id.btn_shared);
        // iv_write grants write permission before sharing; settle lets its call finish before the
        // sharing switch.
        if (write) {
            click(owner.findViewById(R.id.iv_write));
            settle();
        }
        click(owner.findViewById(R.id.iv_shared));
        settle();
        ((EditText) owner.findViewById(R.id.ed_password)).setText("2580");
        click(owner.findViewById(R.id.btn_shared));
        click(popup(R.id.btn_share_wechat));
        // The share starts a chooser, and the token is the EXTRA_TEXT of the intent wrapped inside
        // it.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The guest (logged in) copies the token and pastes it in 获取权限. */
    private SharedManageActivity link(MainActivity main, String token) {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // btn_get reads the token from the clipboard, so it is placed there first.
        clip.setPrimaryClip(ClipData.newPlainText(null, token));
        SharedManageActivity guest = sharedManage(main, R.id.btn_get);
        click(guest.findViewById(R.id.btn_get));
        settle();
        return guest;
    }

    @Test
    public void ownerSharesWithWritePermissionAndTheGuestGetsTheOwnersData() {
        MainActivity main = startLoggedIn("i12-owner");
        String token = share(main, true);
        assertTrue(token.startsWith("极简收纳共享口令："));
        switchTo(main, "i12-guest");
        link(main, token);
        // Polls until the owner's items have been copied into the guest's local database.
        waitFor(() -> !DBUtil.queryItemsAll().isEmpty());

        assertEquals("i12-owner", PrefManager.getPrefString(Config.associatedId, ""));
        assertEquals(1, PrefManager.getPrefInt(Config.isWrite, 0));
        assertEquals(1, PrefManager.getPrefInt(Config.isOneself, 0));
        assertEquals("电钻", DBUtil.queryItemsAll().get(0).getItems_name());

        // The guest ends the sharing itself: 共享管理 now offers 是否结束共享数据.
        click(meItem(main, "共享管理"));
        // For a linked guest, the popup offers btn_close, which ends the link and resets both
        // prefs.
        click(popup(R.id.btn_close));
        settle();
        assertEquals(0, PrefManager.getPrefInt(Config.isOneself, 1));
        assertEquals("", PrefManager.getPrefString(Config.associatedId, "x"));
    }

    @Test
    public void badPasswordsAndTokensAreRefusedAndAReadOnlyGuestCannotChangeData() throws Exception {
        MainActivity main = startLoggedIn("i12-owner2");
        SharedManageActivity owner = sharedManage(main, R.id.btn_shared);
        EditText password = owner.findViewById(R.id.ed_password);
        for (String bad : new String[]{"", "12"}) {
            // Resetting first keeps an earlier toast from satisfying the check; an empty password
            // and a 2-character one each get their own message.
            ShadowToast.reset();
            password.setText(bad);
            click(owner.findViewById(R.id.btn_shared));
            assertEquals(bad.isEmpty() ? "密码不能为空" : "密码长度有误", ShadowToast.getTextOfLatestToast());
        }
        String token = share(main, false);
        switchTo(main, "i12-stranger");

        // The token is a prefix, a full-width colon and encoded JSON. Changing the password inside
        // and re-encoding gives a well-formed token with the wrong password.
        String json = BaseCodeUtil.decode(token.split("：")[1]).replace("2580", "0000");
        String[] bad = {"随便写的", "极简收纳共享口令：%%%", "极简收纳共享口令：" + BaseCodeUtil.encode(json)};
        // No prefix and an undecodable body each show a toast. A well-formed token with a wrong
        // password shows none (null), yet still creates no link.
        String[] toast = {"口令输入有误", "口令解析失败", null};
        for (int i = 0; i < bad.length; i++) {
            ShadowToast.reset();
            SharedManageActivity guest = link(main, bad[i]);
            assertEquals(toast[i], ShadowToast.getTextOfLatestToast());
            assertFalse(guest.isFinishing());
            assertEquals(0, PrefManager.getPrefInt(Config.isOneself, 0));
            // link() opens a new SharedManageActivity each time, so the old one is closed.
            guest.finish();
        }

        link(main, token);
        waitFor(() -> !DBUtil.queryItemsAll().isEmpty());
        // Shared without write permission, so isWrite is 0 and the rooms screen hides its add and
        // edit controls.
        assertEquals(0, PrefManager.getPrefInt(Config.isWrite, 1));
        click(meItem(main, "房间管理"));
        Activity rooms = next(CustomManageActivity.class);
        assertEquals(View.GONE, rooms.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, rooms.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void whenTheOwnerStopsSharingTheGuestsNextStartWipesItsCopy() throws Exception {
        MainActivity main = startLoggedIn("i12-owner3");
        String token = share(main, true);
        switchTo(main, "i12-guest3");
        link(main, token);
        waitFor(() -> !DBUtil.queryItemsAll().isEmpty());

        // The owner, on another phone, turns sharing off: the call its 共享管理 switch makes.
        LoginInfo.UserBeanBean off = new LoginInfo.UserBeanBean();
        // Only the password is set and isSharedOff is left unset; per the comment above, this is
        // the call that turns sharing off.
        off.setSharedPassword("2580");
        PrefManager.setPrefString(Config.USER_ID, "i12-owner3");
        HttpManager.getInstance().setSharedUser(NONE, off);
        PrefManager.setPrefString(Config.USER_ID, "i12-guest3");
        settle();

        // Its 确定 answered with a refusal, or with a reply that isn't JSON, closes the progress
        // and keeps the sharing, so the next start asks again; then it is answered with success.
        for (String reply : new String[]{"{\"code\":\"1001\"}", "<html>", null}) {
            // Closes any dialog left over, so the latest dialog found below belongs to this start.
            DialogUtil.clsoeDialog();
            start();
            Dialog tips = waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tc_content) != null ? ShadowDialog.getLatestDialog() : null);
            assertEquals("对方已关闭共享", ((TextView) tips.findViewById(R.id.tc_content)).getText().toString());
            // The guest's local copy is already wiped while the dialog is still up.
            assertTrue(DBUtil.queryItemsAll().isEmpty());
            settle();
            if (reply != null) {
                answering(reply, () -> {
                    click(tips.findViewById(R.id.btn_right));
                    settle();
                });
                // A refused or non-JSON reply closes the dialog but keeps isOneself at 1, so the
                // next start asks again.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertEquals(1, PrefManager.getPrefInt(Config.isOneself, 0));
            } else {
                click(tips.findViewById(R.id.btn_right));
                settle();
            }
        }
        // Only the real success clears the link.
        assertEquals(0, PrefManager.getPrefInt(Config.isOneself, 1));
        assertEquals("", PrefManager.getPrefString(Config.associatedId, "x"));
    }
}
