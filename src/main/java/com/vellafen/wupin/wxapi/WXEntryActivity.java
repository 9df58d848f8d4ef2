/*
 * Takes the result of a WeChat authorization and turns it into a logged-in user. The WeChat API is
 * registered in onCreate and every later intent is sent to it again, so onResp runs for each
 * response. On success the authorization code is exchanged through postWechat for access_token and
 * openid. getUserInfo then fetches the profile through getWechat. The openid, nickname and avatar
 * URL go to QQLoginView.insertData, which stores the user id and posts the refresh event. Cancel,
 * denial and other results show a toast and close the activity.
 */
package com.vellafen.wupin.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, so every handled intent goes through the same
     * API object.
     */
    private IWXAPI mWeixinAPI;

    public static final String TAG = "wx_login";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The third argument asks the SDK to check the app signature when it creates the API.
        mWeixinAPI = WXAPIFactory.createWXAPI(this, Config.WX_APPID, true);
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() matching the intent being handled when the activity is
        // reused.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {
        Log.d(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "--微信登陆授权-onResp-");
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "发送取消",
                        Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "发送被拒绝",
                        Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The one-time authorization code is the only value taken from the response, and
                // postWechat sends it off for exchange.
                String code = ((SendAuth.Resp) resp).code;
                LogUtil.d(TAG, "--code received---");
                HttpManager.getInstance().postWechat(new HttpListener() {
                    @Override
                    public void onSuccess(ResultData resultData, int tag) {
                        try {
                            if (resultData != null && !StringUtils.isEmpty(resultData.getDataStr())) {
                                String s = resultData.getDataStr();
                                LogUtil.d(TAG, "--postWechat---");
                                JSONObject json = new JSONObject(s);
                                String access_token = json.getString("access_token");
                                String openid = json.getString("openid");
                                // Only a reply containing both access_token and openid moves on to
                                // the profile request. A missing key shows the login-failed toast
                                // instead.
                                getUserInfo(access_token, openid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShort("登录失败");
                        }
                    }

                    @Override
                    public void onFailure(int state, Request request, int tag) {
                    }
                }, code);
                // finish() runs as soon as the request is issued, so the exchange and profile
                // steps finish in callbacks after the activity has started closing.
                finish();
                break;
            // Any error code besides cancel, denial and success gets a generic toast and closes.
            default:
                Toast.makeText(this, "发送返回",
                        Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }

    /**
     * Second network step: the token and openid from the exchange are sent to getWechat to get the
     * profile.
     */
    private void getUserInfo(String access_token, String openid) {
        HttpManager.getInstance().getWechat(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                try {
                    if (resultData != null && !StringUtils.isEmpty(resultData.getDataStr())) {
                        String s = resultData.getDataStr();
                        LogUtil.d(TAG, "--getWechat---" + s);
                        JSONObject json = new JSONObject(s);
                        // The openid passed on comes from the profile reply, which shadows the
                        // method parameter of the same name.
                        String openid = json.getString("openid");
                        String nickname = json.getString("nickname");
                        String headimgurl = json.getString("headimgurl");
                        // Reuses the QQ flow's insertData through the shared instance, so both
                        // logins end in the same server registration and USER_ID write.
                        QQLoginView.instance().insertData(openid, nickname, headimgurl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort("登录失败");
                }
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
            }
        }, access_token, openid);
    }

}
