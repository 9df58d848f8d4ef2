/*
 * Checks the signed-in user's membership with the server before letting a caller continue, and
 * also starts WeChat or QQ login and sends a report. checkVip reads the stored user id and opens
 * the login screen if it is empty; otherwise it asks HttpManager. The reply text is decoded by
 * BaseCodeUtil and parsed by Gson into CheckVipInfo, then judged on the activity's UI thread,
 * which either shows the membership dialog or passes "1" to the listener.
 */
package com.vellafen.wupin.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.activity.LoginActivity;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.CheckVipInfo;
import com.vellafen.wupin.wxapi.QQLoginView;

import okhttp3.Request;

/**
 * 会员认证
 */
public class CheckVipUtil {
	/**
	 * 判断是否是会员
	 */
	public static void checkVip(final ResultListener listener, final Activity context) {
		
		// An empty stored id ends the check here, so no request is sent and the listener is never
		// called.
		String token = PrefManager.getPrefString(Config.USER_ID, "");
		if (StringUtils.isEmpty(token)) {
			IntentUtils.startActivity(context, LoginActivity.class);
			return;
		}
		// 判断是否是会员
		HttpManager.getInstance().checkVip(new HttpListener() {
			@Override
			public void onSuccess(final ResultData resultData, int loadId) {
				// Both the dialog and the listener run through runOnUiThread, since Android lets
				// dialogs be shown only from the UI thread.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (resultData != null
									&& !StringUtils.isEmpty(resultData
											.getDataStr())) {
								String result = BaseCodeUtil.decode(resultData
										.getDataStr());
								LogUtil.d("checkVip", "result: " + result);
								CheckVipInfo info = new Gson().fromJson(result,
										CheckVipInfo.class);
								// Any code other than "1000", an empty body or a parse error ends
								// here, with neither the dialog nor the listener firing.
								if (info != null && "1000".equals(info.getCode())) {
									long endTime = DateUtil.getStringToDate(
											info.getVipTime(),
											DateUtil.pattern1);
									LogUtil.d("checkVip", "info.getVipStatus(): " + info.getVipStatus());
									// The dialog appears only when all three hold: status "0", end
									// time not after now, and examine "1"; status "0" with a
									// future end time still passes "1". An unparseable vipTime
									// counts as expired, because getStringToDate then returns
									// about the current time.
									if ("0".equals(info.getVipStatus())
											&& endTime <= System.currentTimeMillis() && "1".equals(info.getExamine())) {
										DialogUtil.showVipStatus(context,
												info.getVip_desc());
									} else {
										listener.onResultLisener("1");
									}
								}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onFailure(int statusCode, Request request, int loadId) {

			}
		});
	}
	
	/**
	 * 统计
	 */
	public static void onReport() {
		HttpManager.getInstance().onReport(new HttpListener() {
			@Override
			public void onSuccess(final ResultData resultData, int loadId) {
				try {
					if (resultData != null
							&& !StringUtils.isEmpty(resultData
									.getDataStr())) {
						BaseCodeUtil.decode(resultData
								.getDataStr());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Request request, int loadId) {

			}
		});
	}
	
	/**
	 * "1" selects WeChat; any other value, null included, goes to QQ login, which needs the
	 * activity to be a BaseActivity or the cast fails.
	 */
	public static void wxLogin(Activity activity, String loginType) {
		if ("1".equals(loginType)) {
			IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, Config.WX_APPID, true);
			wxApi.registerApp(Config.WX_APPID);
			if (wxApi.isWXAppInstalled()) {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test_neng";
				wxApi.sendReq(req);
			} else {
				ToastUtil.showShort("未安装微信，无法登陆");
			}
		} else {
			QQLoginView.instance().login((BaseActivity)activity);
		}
	}
}
