// Stand-in for the QQ SDK's UserInfo: answers the signed-in identity's profile, a nickname made
// from its openid and the app's own icon as avatar.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final Context context;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openId = token.getOpenId();
        if (openId == null || token.getAccessToken() == null) {
            listener.onError(new UiError(-1, "not signed in"));
            return;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
            response.put("figureurl_qq_2", "android.resource://" + context.getPackageName() + "/" + context.getApplicationInfo().icon);
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
