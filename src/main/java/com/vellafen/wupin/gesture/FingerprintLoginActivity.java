/*
 * Shows the fingerprint login screen by inflating its layout when created; the initData and
 * initView hooks do nothing here.
 */
package com.vellafen.wupin.gesture;

import android.os.Bundle;

import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.BaseActivity;

/**
 * 指纹
 */
public class FingerprintLoginActivity extends BaseActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_login);
    }
}
