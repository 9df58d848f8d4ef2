// Stand-in for ShareSDK's WechatHandlerActivity, the base of the app's WeChat callback activity:
// the app handles the WeChat intents itself, so it is a plain Activity.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
