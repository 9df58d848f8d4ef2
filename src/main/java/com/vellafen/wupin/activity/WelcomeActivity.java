/*
 * Splash screen that gates startup. While the "agreement" preference is true or unset, it first
 * shows an agreement dialog. After that it runs a throttled permission check and then sets up
 * app-wide services in initData. initData also requests device info from the server and moves on
 * to the lock screen or the main screen. The "lacksPermissions" counter carries state between
 * launches and decides whether permissions are requested this time. Both branches of initPermisson
 * and every permission result lead to initData. Its reply or a tap on the skip button calls
 * setBtn_jump, which finishes the splash.
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lei.lib.java.rxcache.RxCache;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.constant.GApp;
import com.vellafen.wupin.exception.UnCeHandler;
import com.vellafen.wupin.gesture.GestureLockActivity;
import com.vellafen.wupin.gesture.utils.PreferenceUtils;
import com.vellafen.wupin.greendao.util.AlarmDBUtil;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.OpenDeviceInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.PermissionsChecker;
import com.vellafen.wupin.utils.PrefManager;

import okhttp3.Request;

public class WelcomeActivity extends BaseActivity {


    private TextView btn_jump;
    private Context context;
    private boolean isRequireCheck;

    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setStatusBarTransparent();
        initView();
        // The stored value defaults to true. The dialog callback shows the skip button and sets
        // the counter to 30, so the check that follows requests any missing permissions.
        if (PrefManager.getPrefBoolean("agreement", true)) {
            DialogUtil.showAgreementTips(this, new ResultListener() {
                @Override
                public void onResultLisener(Object object) {
                    setStatusBarTransparent();
                    btn_jump.setVisibility(View.VISIBLE);
                    PrefManager.setPrefInt("lacksPermissions", 30);
                    initPermisson();
                }
            });
        } else {
            btn_jump.setVisibility(View.VISIBLE);
            setStatusBarTransparent();
            initPermisson();
        }
    }

    @Override
    public void initView() {
        btn_jump = (TextView) findViewById(R.id.btn_jump);
        context = this;
        isRequireCheck = true;
        btn_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping passes no device info to the next screen.
                setBtn_jump(null);
            }
        });
    }

    @Override
    public void initData() {
        // Runs only after the permission step. The openDevice request at the end is what normally
        // moves the app past the splash.
        AlarmDBUtil.initDB();
        PreferenceUtils.init(GApp.instance(), "TRIP");
        RxCache.init(GApp.instance());
        JPushInterface.init(this);
        Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(GApp.instance()));
        HttpManager.getInstance().openDevice(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                OpenDeviceInfo info = null;
                try {
                    // If decoding or parsing fails, info stays null; the next screen still opens,
                    // just without device info.
                    info = mGson.fromJson(BaseCodeUtil.decode(resultData.getDataStr()), OpenDeviceInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setBtn_jump(info);
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                setBtn_jump(null);
            }
        });
    }

    /**
     * Fingerprint or gesture lock routes through the lock screen in "login" mode. finish removes
     * the splash from the back stack; once it has, a later jump (the tap or the reply, whichever
     * comes second) does nothing.
     */
    private void setBtn_jump(OpenDeviceInfo info) {
        if (isFinishing()) {
            return;
        }
        boolean isOpen = PreferenceUtils.getBoolean("fingerprint_key", false);
        boolean ges_isOpen = PreferenceUtils.getBoolean("isgesturelock_key", false);
        if (isOpen || ges_isOpen) {
            Intent intent = new Intent(mContext, GestureLockActivity.class);
            intent.putExtra("type", "login");
            intent.putExtra(Config.OPEN_INFO, info);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(Config.OPEN_INFO, info);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 初始化权限
     */
    private void initPermisson() {
        try {
            mPermissionsChecker = new PermissionsChecker(this);
            // Permissions are requested only when some are missing and the counter is at least 15;
            // the counter is then reset to 0. Every other launch adds 1, so after a reset the
            // launches that read 0 to 14 pass straight through and the sixteenth asks again.
            int lacksPermissions = PrefManager.getPrefInt("lacksPermissions", 0);
            if (mPermissionsChecker.lacksPermissions(Config.PERMISSIONS) && lacksPermissions >= 15) {
                PrefManager.setPrefInt("lacksPermissions", 0);
                startPermissionsActivity();
            } else {
                PrefManager.setPrefInt("lacksPermissions", lacksPermissions + 1);
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPermissionsActivity() {
        String[] lacksPermissions = getPermissions();
        // Checks the same list again, so if everything is already granted it goes straight on.
        if (mPermissionsChecker.lacksPermissions(lacksPermissions)) {
            requestPermissions(lacksPermissions); // 请求权限
        } else {
            allPermissionsGranted(); // 全部权限都已获取
        }
    }

    /**
     * 返回运行时需要申请的权限参数
     */
    private String[] getPermissions() {
        return Config.PERMISSIONS;
    }

    // 请求权限兼容低版本
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        initData();
    }

    // 系统请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Startup continues through initData whether or not the permissions were granted, and also
        // for any other request code.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            initData();
        }
    }

    /**
     * 含有全部的权限
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty results array counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

}
