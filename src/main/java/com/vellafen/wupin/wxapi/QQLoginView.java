/*
 * Signs a user in with QQ through the Tencent SDK and then registers that user with the app's
 * server. login creates the Tencent instance, drops any existing session and starts an
 * authorization. The result reaches the shared QQLoginListener through onResult. Its onComplete
 * stores openid, token and expiry on the SDK, fetches the QQ profile, and hands openid, nickname
 * and avatar URL to insertData. insertData is also the last step of the WeChat login, which
 * reaches it through instance(). A reply from the server that it accepts saves the openid as the
 * user id and posts a login-refresh event.
 */
package com.vellafen.wupin.wxapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginView {

    /**
     * Returned by instance(). The constructor also assigns it, so the most recently constructed
     * QQLoginView is the one instance() returns.
     */
    private static QQLoginView qqLoginView;

    /**
     * Application context set by login. getUserInfo passes it to UserInfo, so login must have run
     * before the profile request.
     */
    private Context mContext;
    /**
     * One listener object serves both login and onResult, so the activity result is delivered to
     * the same callbacks the login was started with.
     */
    private QQLoginListener listener;

    private Tencent mTencent;
    private String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public QQLoginView() {
        qqLoginView = this;
        listener = new QQLoginListener();
    }

    public static QQLoginView instance() {
        if (qqLoginView == null) {
            qqLoginView = new QQLoginView();
        }
        return qqLoginView;
    }

    public void login(BaseActivity context) {
        this.mContext = context.getApplicationContext();
        mTencent = Tencent.createInstance(QQ_APP_ID, mContext);
        // Without SSO support the user only sees a toast asking for the QQ client, and no login is
        // attempted.
        if (!mTencent.isSupportSSOLogin(context)) {
            ToastUtil.showShort("对不起!请先安装QQ客户端");
        } else {
            // Logging out a still-valid session first makes every call run a fresh authorization
            // instead of keeping the old token.
            if (mTencent.isSessionValid()) {
                mTencent.logout(mContext);
            }
            // all表示获取所有权限
            mTencent.login(context, "all", listener);
        }
    }

    /**
     * Only onComplete does work. Errors, cancels and warnings end the flow silently.
     */
    private class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            initOpenIdAndToken(response);
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int warning) {
        }
    }

    /**
     * A missing openid, access_token or expires_in key throws JSONException, which is only
     * printed, so getUserInfo is never reached.
     */
    private void initOpenIdAndToken(Object object) {
        JSONObject jo = (JSONObject) object;
        try {
            String openId = jo.getString("openid");
            String accessToken = jo.getString("access_token");
            String expires = jo.getString("expires_in");
            LogUtil.d("QQlogin", "initOpenIdAndToken openid: " + openId);
            // Setting openid and token here is what lets getUserInfo build a usable QQToken from
            // mTencent.
            mTencent.setOpenId(openId);
            mTencent.setAccessToken(accessToken, expires);
            getUserInfo(openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUserInfo(final String openid) {
        QQToken mQQToken = mTencent.getQQToken();
        UserInfo userInfo = new UserInfo(mContext, mQQToken);
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onError(UiError arg0) {
            }

            @Override
            public void onComplete(Object response) {
                JSONObject jo = (JSONObject) response;
                try {
                    // If either nickname or figureurl_qq_2 is absent, the catch stops the flow
                    // before insertData.
                    final String nicknamestr = jo.getString("nickname");
                    final String figureurl_2 = jo.getString("figureurl_qq_2");
                    LogUtil.d("QQlogin", "getUserInfo object: " + jo);
                    insertData(openid, nicknamestr, figureurl_2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int arg0) {
            }
        });
    }

    //插入数据库
    public void insertData(final String openid, String nicknamestr, String figureurl_2) {
        // Sends openid, nickname and avatar URL to the server through insertUser. Nothing is saved
        // locally unless the reply is accepted. Network failure is ignored.
        HttpManager.getInstance().insertUser(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                try {
                    if (resultData != null && !StringUtils.isEmpty(resultData.getDataStr())) {
                        String s = resultData.getDataStr();
                        // The payload is passed through BaseCodeUtil.decode before it is parsed as
                        // JSON.
                        s = BaseCodeUtil.decode(s);
                        LogUtil.d("Login", "--insertData---" + s);

                        JSONObject json = new JSONObject(s);
                        String code = json.getString("code");
                        // Success counts only when the code is exactly "1000". Any other code,
                        // empty data or parse error leaves USER_ID unchanged and posts no event.
                        if ("1000".equals(code)) {
                            PrefManager.setPrefString(Config.USER_ID, openid);
                            // Posted after USER_ID is written, so subscribers refreshing on
                            // EVENTBUS_LOGIN_REFRESH read the new id.
                            EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_LOGIN_REFRESH));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int state, Request request, int tag) {}
        }, openid, nicknamestr,figureurl_2);
    }

    /**
     * The host activity forwards its onActivityResult here, and the SDK then calls back into
     * listener with the login result.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
