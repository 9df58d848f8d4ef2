/*
 * The first valid drawing is held in firstPattern and the second is compared to it. On a match,
 * the pattern and the lock switch are written to PreferenceUtils and the screen closes. A mismatch
 * clears firstPattern, so the user starts again from the first drawing.
 */
package com.vellafen.wupin.gesture;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.gesture.gesture.GestureLockLayout;
import com.vellafen.wupin.gesture.utils.PreferenceUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

/**
 * 设置手势密码: the pattern is drawn twice; when both match it is saved and the gesture lock is
 * turned on.
 */
public class SetGestureLockActivity extends BaseActivity {

    private TextView hintTV;
    private GestureLockLayout gestureLock;
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_lock);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("设置手势密码");
        hintTV = (TextView) findViewById(R.id.hintTV);
        gestureLock = (GestureLockLayout) findViewById(R.id.gestureLock);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        gestureLock.setOnGestureListener(new GestureLockLayout.OnGestureListener() {
            @Override
            public void onGestureFinished(String pattern) {
                // A drawing with fewer than four joined points is rejected at either step and
                // leaves firstPattern unchanged; e.g. "012" is rejected and "0125" is taken.
                if (pattern.length() < 4) {
                    showHint("至少连接4个点，请重新绘制", true);
                } else if (firstPattern == null) {
                    firstPattern = pattern;
                    showHint("请再次绘制手势密码", false);
                } else if (firstPattern.equals(pattern)) {
                    // Both values are committed synchronously before finish, so
                    // LoginSettingActivity's onResume reads them on return.
                    PreferenceUtils.commitString("gesture_pattern", pattern);
                    PreferenceUtils.commitBoolean("isgesturelock_key", true);
                    ToastUtil.showShort("手势密码设置成功");
                    finish();
                } else {
                    firstPattern = null;
                    showHint("与上次绘制不一致，请重新绘制", true);
                }
            }
        });
    }

    private void showHint(String text, boolean error) {
        // Red marks an error; dark grey is the plain prompt to draw again.
        hintTV.setTextColor(error ? Color.RED : Color.DKGRAY);
        hintTV.setText(text);
    }
}
