/*
 * Shows a static confirmation screen for submitted feedback, which ProposalActivity opens after a
 * successful submission. The header cancel view and the back button both vibrate and close it.
 */
package com.vellafen.wupin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.utils.VibratorUtil;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These package-visible fields are assigned by ButterKnife.bind in onCreate, which must run
     * before initView uses them.
     */
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.btn_back)
    TextView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_record);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        title.setText("反馈提交");
        cancel.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();
        switch (v.getId()) {
            // This case falls through, so both ids reach the same finish call.
            case R.id.btn_back:
            case R.id.cancel:
                finish();
                break;
        }
    }
}
