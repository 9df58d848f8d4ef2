/*
 * Receives WeChat Pay results. Like the login entry activity, it sends both the launching intent
 * and any later one to the WeChat API, so onResp sees each response. Only pay-type responses are
 * handled. Success shows a toast and posts the login-refresh event, while error and cancel show a
 * toast with the code. The activity closes after any pay response.
 */
package com.vellafen.wupin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI	api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Config.WX_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reused instances hand each new payment result to the same API object, with getIntent()
        // updated first.
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
		LogUtil.d(TAG, "onPayFinish, errCode = " + baseResp.errStr);

        // Responses that are not pay responses are ignored entirely and do not finish the
        // activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode){
                case 0:
                    Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
                    LogUtil.d(TAG,"onResp: resp.errCode = 0   支付成功");
                    // Posts the same EVENTBUS_LOGIN_REFRESH event that a successful login posts,
                    // so the same subscribers refresh after a payment.
                    EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_LOGIN_REFRESH));
                    finish();
                    break;
                // In the WeChat SDK, -1 is the general error code and -2 is a user cancel.
                case -1:
                    Toast.makeText(this,"支付错误" +baseResp.errCode ,Toast.LENGTH_SHORT).show();
                    LogUtil.d(TAG,"onResp: resp.errCode = -1  支付错误");

                    break;
                case -2:
                    Toast.makeText(this,"用户取消" + baseResp.errCode,Toast.LENGTH_SHORT).show();
                    LogUtil.d(TAG,"onResp: resp.errCode = -2  用户取消");

                    break;
            }
            // Runs for every pay response, including codes outside 0, -1 and -2. On success finish
            // has already been called once.
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }
}
