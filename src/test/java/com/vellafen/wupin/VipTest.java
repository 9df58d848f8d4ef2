/*
 * Walks through a VIP purchase from the Me tab. The plans load, a pay method is picked in a dialog
 * and confirmed, and each pay service's answer is checked against what the app shows. Alipay
 * answers unpaid through the replacement server. WeChat has no installed app to answer, so its
 * answers are built by hand and opened in WXPayEntryActivity directly. The account status shown
 * afterwards comes from the server, which keeps it unpaid.
 */
package com.vellafen.wupin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.VipActivity;
import com.vellafen.wupin.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP: the plans, the pay-method dialog, the order, and each pay service's answer; nothing pays. */
public class VipTest extends AccountTestCase {

    /**
     * Presses the pay button, selects the given method inside the dialog that opens, and confirms
     * with its right button. It returns that dialog so its text can still be checked after the
     * click.
     */
    private Dialog pay(VipActivity vip, int method) {
        click(vip.findViewById(R.id.btn_pay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(method));
        click(dialog.findViewById(R.id.btn_right));
        return dialog;
    }

    /** The pay response as WeChat hands it back to the app's WXPayEntryActivity. */
    private static Intent wechatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // The response's own fields go into the bundle first, and the message fields below are
        // added alongside them.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", Build.SDK_INT);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        // The checksum is computed from the same content, SDK version and package that are put in
        // the extras just above, so those three values must stay in step.
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras);
    }

    @Test
    public void plansThenAlipayAnswersUnpaidAndTheFailureIsShown() {
        MainActivity main = startLoggedIn("i12-vip");
        click(me(main).findViewById(R.id.btn_vip));
        VipActivity vip = next(VipActivity.class);
        TextView btnPay = vip.findViewById(R.id.btn_pay);
        // Waits for the pay button to show its price text. After that, the grid is expected to
        // hold three plans.
        waitFor(() -> "确认支付：6元".contentEquals(btnPay.getText()));
        assertEquals(3, ((android.widget.GridView) vip.findViewById(R.id.grid_view)).getAdapter().getCount());

        Dialog dialog = pay(vip, R.id.btn_alipay);
        // The confirm dialog repeats the same 6-yuan amount that the pay button showed.
        assertEquals("支付金额：6元", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The unpaid answer surfaces as the pay_failed string in a toast.
        waitFor(() -> vip.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wechatPayIsNotInstalledAndItsAnswersAreShownButNothingMakesTheAccountPaid() {
        MainActivity main = startLoggedIn("i12-vip2");
        click(me(main).findViewById(R.id.btn_vip));
        VipActivity vip = next(VipActivity.class);
        waitFor(() -> "确认支付：6元".contentEquals(((TextView) vip.findViewById(R.id.btn_pay)).getText()));
        pay(vip, R.id.btn_wechat);
        settle();
        idle();
        // The real SDK finds no WeChat here: nothing is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        WXPayEntryActivity cancelled = open(WXPayEntryActivity.class, wechatAnswer(-2));
        // A cancel code of -2 is shown with the code appended to the text, and the entry activity
        // closes itself.
        assertEquals("用户取消-2", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        // Even a success answer only reloads: the server decides, and it keeps the account unpaid.
        open(WXPayEntryActivity.class, wechatAnswer(0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        settle();
        idle();
        assertEquals("普通用户", ((TextView) vip.findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(((TextView) me(main).findViewById(R.id.tv_desc)).getText().toString().startsWith("普通用户"));
    }
}
