/*
 * Drives login through the app's own screens: each test opens the login screen from the tab at
 * index 4 of the main screen's indicator, ticks or skips the agreement box, then starts WeChat or
 * QQ sign-in. WeChat's reply is played by sending a SendAuth response through the SDK's message
 * channel, which starts WXEntryActivity. assertLoggedIn then waits for the login screen to finish,
 * checks the stored user id and waits for the header to show the name. The main activity is kept
 * in a field so that helper can read the header after the login screen has closed.
 */
package com.vellafen.wupin.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vellafen.wupin.AppTestCase;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Login from the Me tab: the agreement tick, WeChat (the SDK, then its returned code) and QQ. */
public class LoginActivityTest extends AppTestCase {

    /**
     * Set by openLogin and read by assertLoggedIn, so openLogin must run first in each test.
     */
    private MainActivity main;

    private LoginActivity openLogin() {
        main = start();
        click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(4));
        click(main.findViewById(R.id.ll_login));
        return next(LoginActivity.class);
    }

    /** Plays WeChat answering the sign-in request, as its SDK hands an answer to the app. */
    private WXEntryActivity weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The response fields and the token entry travel together in one bundle, as the SDK's
        // channel carries them.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Aimed at the app's own package, with the app's WeChat id in the content URI, so the
        // message reaches the app's WeChat entry screen.
        args.targetPkgName = Config.PACKAGE;
        args.content = "weixin://sendresp?appid=" + Config.WX_APPID;
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return next(WXEntryActivity.class);
    }

    private void assertLoggedIn(LoginActivity login, String userId, String name) {
        // Waits first because the sign-in goes out over the network; the stored id is checked only
        // after the screen closes.
        waitFor(login::isFinishing);
        assertEquals(userId, PrefManager.getPrefString(Config.USER_ID, ""));
        waitFor(() -> name.equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void weChatCodeLogsInThroughTheSignInApi() {
        LoginActivity login = openLogin();
        // With the box ticked, the WeChat button stops at the not-installed toast; the sign-in
        // itself is then driven by playing WeChat's answer.
        click(login.findViewById(R.id.btn_select));
        click(login.findViewById(R.id.btn_login1));
        assertEquals("未安装微信，无法登陆", ShadowToast.getTextOfLatestToast());

        // The id wxi11code and name 微信用户code expected below are what the sign-in returns for this
        // code.
        WXEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_OK, "i11code");
        assertTrue(entry.isFinishing());
        assertLoggedIn(login, "wxi11code", "微信用户code");
    }

    @Test
    public void qqLogsInAndShowsTheAvatar() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.btn_select));
        click(login.findViewById(R.id.btn_login2));
        // The openid that QQ sign-in used is read back from these preferences; the expected name
        // is QQ用户 plus its last four characters, so an openid ending in 9a3f gives QQ用户9a3f.
        String openid = RuntimeEnvironment.getApplication().getSharedPreferences("qq_stand_in", 0).getString("openid", null);
        assertLoggedIn(login, openid, "QQ用户" + openid.substring(openid.length() - 4));
        // The avatar the sign-in gave is cached and shown in the tab's header.
        assertTrue(PrefManager.getPrefString(Config.USER_URL, "").startsWith("android.resource://"));
        assertNotNull(((ImageView) main.findViewById(R.id.iv_heard)).getDrawable());
    }

    @Test
    public void nothingHappensUntilTheAgreementIsTicked() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.btn_login1));
        assertEquals("请勾选用户隐私协议", ShadowToast.getTextOfLatestToast());
        // Two clicks tick and then untick the box, so the QQ button below must still be refused.
        click(login.findViewById(R.id.btn_select));
        click(login.findViewById(R.id.btn_select));
        // Cleared so the assertion sees a toast from the QQ click, not the same text left by the
        // WeChat click.
        ShadowToast.reset();
        click(login.findViewById(R.id.btn_login2));
        assertEquals("请勾选用户隐私协议", ShadowToast.getTextOfLatestToast());
        // The empty default shows that no user id was stored.
        assertEquals("", PrefManager.getPrefString(Config.USER_ID, ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aCancelledOrRefusedWeChatAnswerLogsNobodyIn() {
        openLogin();
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null).isFinishing());
        assertEquals("发送被拒绝", ShadowToast.getTextOfLatestToast());
        // A code the sign-in API refuses.
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_OK, "").isFinishing());
        // Polled because the failure toast only comes after the sign-in request returns.
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PrefManager.getPrefString(Config.USER_ID, ""));
    }
}
