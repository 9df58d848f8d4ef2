/*
 * Shows and toggles the two switches stored in PreferenceUtils, "fingerprint_key" and
 * "isgesturelock_key", next to the saved "gesture_pattern" that GestureLockActivity checks
 * against. initView records once whether the device can scan fingerprints. showSwitches redraws
 * the on/off images from the stored values, and onViewClicked changes them, sending the user to
 * SetGestureLockActivity or FingerprintLoginActivity where setup is needed. onResume redraws so
 * changes made on those screens show on return.
 */
package com.vellafen.wupin.gesture;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.gesture.utils.PreferenceUtils;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

/**
 * 登录设置: the fingerprint and gesture lock switches, and changing the gesture.
 */
public class LoginSettingActivity extends BaseActivity {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.changeGesture)
    AppCompatTextView changeGesture;
    @BindView(R.id.fingerprintImg)
    ImageView fingerprintImg;
    @BindView(R.id.gestureImg)
    ImageView gestureImg;
    @BindView(R.id.fingerprintCL)
    ConstraintLayout fingerprintCL;
    @BindView(R.id.gestureLockCL)
    ConstraintLayout gestureLockCL;
    @BindView(R.id.fingerprintTV)
    AppCompatTextView fingerprintTV;

    private boolean fingerprintAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        title.setText("登录设置");
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(this);
        // Computed once here and reused by the fingerprint click handler.
        fingerprintAvailable = manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        if (!fingerprintAvailable) {
            // Changes only the label; the switch image stays clickable, and the click handler then
            // refuses with a toast.
            fingerprintTV.setText("指纹解锁（本设备不可用）");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on return, since SetGestureLockActivity turns the gesture lock on.
        showSwitches();
    }

    private void showSwitches() {
        boolean gesture = PreferenceUtils.getBoolean("isgesturelock_key", false);
        gestureImg.setBackgroundResource(gesture ? R.drawable.img_on : R.drawable.img_off);
        fingerprintImg.setBackgroundResource(PreferenceUtils.getBoolean("fingerprint_key", false)
                ? R.drawable.img_on : R.drawable.img_off);
        // The change-gesture entry is offered only while the gesture lock is on.
        changeGesture.setVisibility(gesture ? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches on view id, vibrating on every click first.
     */
    void onViewClicked(View view) {
        VibratorUtil.instance().click();
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.changeGesture:
                IntentUtils.startActivity(this, SetGestureLockActivity.class);
                break;
            case R.id.fingerprintImg:
                if (!fingerprintAvailable) {
                    ToastUtil.showShort("本设备不支持指纹解锁");
                    return;
                }
                // Flips the stored value and commits it synchronously, then redraws. Turning it on
                // also opens FingerprintLoginActivity, and turning it off does nothing more.
                boolean fingerprint = !PreferenceUtils.getBoolean("fingerprint_key", false);
                PreferenceUtils.commitBoolean("fingerprint_key", fingerprint);
                showSwitches();
                if (fingerprint) {
                    IntentUtils.startActivity(this, FingerprintLoginActivity.class);
                }
                break;
            case R.id.gestureImg:
                // Three cases: on is turned off; off with no saved pattern opens the set screen,
                // which turns the lock on after two matching drawings; off with a saved pattern is
                // turned on again, reusing the old pattern. Turning off keeps the pattern, so the
                // third case applies next time.
                if (PreferenceUtils.getBoolean("isgesturelock_key", false)) {
                    PreferenceUtils.commitBoolean("isgesturelock_key", false);
                    showSwitches();
                } else if (StringUtils.isEmpty(PreferenceUtils.getString("gesture_pattern", ""))) {
                    IntentUtils.startActivity(this, SetGestureLockActivity.class);
                } else {
                    PreferenceUtils.commitBoolean("isgesturelock_key", true);
                    showSwitches();
                }
                break;
        }
    }
}
