package com.vellafen.wupin.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares text through the system share sheet, straight to WeChat or QQ when it is installed.
 */
public class ShareUtils {

    public static void wechatShareTxt(Activity activity, String text) {
        shareTxt(activity, text, "com.tencent.mm");
    }

    public static void qqShareTxt(Activity activity, String text) {
        shareTxt(activity, text, "com.tencent.mobileqq");
    }

    private static void shareTxt(Activity activity, String text, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(packageName);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // Not installed: any app may take the text.
            intent.setPackage(null);
            intent = Intent.createChooser(intent, "分享到");
        }
        activity.startActivity(intent);
    }
}
