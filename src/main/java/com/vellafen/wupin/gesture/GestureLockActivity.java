/*
 * After ButterKnife binds the views, initView fills the header from the logged-in user and listens
 * for the drawn pattern, and initData starts a fingerprint scan when that option is on and the
 * device can scan. Both routes end in openMain, which forwards the splash screen's OPEN_INFO extra
 * to MainActivity and closes this screen. onDestroy cancels a scan that is still running. Lock
 * settings come from PreferenceUtils and user details from PrefManager.
 */
package com.vellafen.wupin.gesture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.gesture.gesture.GestureLockLayout;
import com.vellafen.wupin.gesture.utils.PreferenceUtils;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;

/**
 * 解锁: started by the splash screen ("type"="login") when the gesture or fingerprint lock is on.
 * The drawn pattern must equal the saved one (or the fingerprint must match); then the main
 * screen opens with the splash's OPEN_INFO.
 */
public class GestureLockActivity extends BaseActivity {

    @BindView(R.id.gestureLock)
    GestureLockLayout mGestureLockLayout;
    @BindView(R.id.hintTV)
    TextView hintTV;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.iv_heard)
    ImageView iv_heard;
    @BindView(R.id.group)
    Group group;

    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        // Must come after setContentView and before the init methods, which both use the bound
        // fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // The avatar and name show only for a logged-in user.
        if (StringUtils.isEmpty(PrefManager.getPrefString(Config.USER_ID, ""))) {
            // Hiding the constraint Group hides the avatar and the name together.
            group.setVisibility(View.GONE);
        } else {
            name.setText(PrefManager.getPrefString(Config.USER_NAME, ""));
            // A failed load shows the default user image; circleCrop makes the avatar round.
            Glide.with(this)
                    .load(PrefManager.getPrefString(Config.USER_URL, ""))
                    .error(R.mipmap.img_user_nornal)
                    .circleCrop()
                    .into(iv_heard);
        }
        mGestureLockLayout.setOnGestureListener(new GestureLockLayout.OnGestureListener() {
            @Override
            public void onGestureFinished(String pattern) {
                // A pattern is accepted only while the gesture lock is switched on, so a match
                // with the switch off still counts as wrong. It is compared as a plain string with
                // the digits GestureLockLayout reports, e.g. "0125".
                if (PreferenceUtils.getBoolean("isgesturelock_key", false)
                        && pattern.equals(PreferenceUtils.getString("gesture_pattern", ""))) {
                    openMain();
                } else {
                    // The hint stays red with this text; another attempt can be drawn at once.
                    hintTV.setTextColor(Color.RED);
                    hintTV.setText("手势密码错误，请重新绘制");
                }
            }
        });
    }

    @Override
    protected void initData() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(this);
        // The scan starts only when fingerprint unlock is switched on and the device has a sensor
        // with at least one enrolled finger; otherwise only the gesture is offered.
        if (PreferenceUtils.getBoolean("fingerprint_key", false)
                && manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
            hintTV.setText("请验证指纹或绘制手势密码");
            cancellationSignal = new CancellationSignal();
            // No crypto object, flags 0 and no handler; the signal kept in cancellationSignal lets
            // onDestroy stop the scan, and onAuthenticationFailed reports a read that did not
            // match without ending the scan.
            manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    openMain();
                }

                @Override
                public void onAuthenticationFailed() {
                    hintTV.setTextColor(Color.RED);
                    hintTV.setText("指纹不匹配，请重试");
                }
            }, null);
        }
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Passes on whatever the splash screen put under OPEN_INFO, null if absent; finish then
        // removes the lock screen from the back stack.
        intent.putExtra(Config.OPEN_INFO, getIntent().getSerializableExtra(Config.OPEN_INFO));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when initData started no scan.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }
}
