/*
 * Tutorial screen with four tab buttons, each showing one of four panels and hiding the other
 * three. onCreate sets the layout, binds the views with ButterKnife, then runs initView to attach
 * the click handling and initData to select the first tab.
 */
package com.vellafen.wupin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;

public class CourseActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.btn_item1)
    TextView btn_item1;
    @BindView(R.id.btn_item2)
    TextView btn_item2;
    @BindView(R.id.btn_item3)
    TextView btn_item3;
    @BindView(R.id.btn_item4)
    TextView btn_item4;
    @BindView(R.id.ll_hw)
    LinearLayout ll_hw;
    @BindView(R.id.ll_xm)
    LinearLayout ll_xm;
    @BindView(R.id.ll_op)
    LinearLayout ll_op;
    @BindView(R.id.ll_qt)
    LinearLayout ll_qt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        // Binding must follow setContentView and come before initView, because the bound fields
        // stay null until this call.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        title.setText("使用教程");
        cancel.setOnClickListener(this);
        btn_item1.setOnClickListener(this);
        btn_item2.setOnClickListener(this);
        btn_item3.setOnClickListener(this);
        btn_item4.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Starts on the first tab; the other panels keep whatever visibility the layout gives
        // them.
        btn_item1.setSelected(true);
        ll_hw.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each tab case makes its own panel VISIBLE, sets the other three to GONE and marks only
        // its own button selected, so one panel and one button stay active at a time; adding a tab
        // means updating every case.
        switch (v.getId()){
            case R.id.cancel:
                // The cancel area closes the screen.
                finish();
                break;
            case R.id.btn_item1:
                ll_hw.setVisibility(View.VISIBLE);
                ll_xm.setVisibility(View.GONE);
                ll_op.setVisibility(View.GONE);
                ll_qt.setVisibility(View.GONE);
                btn_item1.setSelected(true);
                btn_item2.setSelected(false);
                btn_item3.setSelected(false);
                btn_item4.setSelected(false);
                break;
            case R.id.btn_item2:
                ll_xm.setVisibility(View.VISIBLE);
                ll_hw.setVisibility(View.GONE);
                ll_op.setVisibility(View.GONE);
                ll_qt.setVisibility(View.GONE);
                btn_item2.setSelected(true);
                btn_item1.setSelected(false);
                btn_item3.setSelected(false);
                btn_item4.setSelected(false);
                break;
            case R.id.btn_item3:
                ll_op.setVisibility(View.VISIBLE);
                ll_xm.setVisibility(View.GONE);
                ll_hw.setVisibility(View.GONE);
                ll_qt.setVisibility(View.GONE);
                btn_item3.setSelected(true);
                btn_item1.setSelected(false);
                btn_item2.setSelected(false);
                btn_item4.setSelected(false);
                break;
            case R.id.btn_item4:
                ll_qt.setVisibility(View.VISIBLE);
                ll_xm.setVisibility(View.GONE);
                ll_hw.setVisibility(View.GONE);
                ll_op.setVisibility(View.GONE);
                btn_item4.setSelected(true);
                btn_item1.setSelected(false);
                btn_item2.setSelected(false);
                btn_item3.setSelected(false);
                break;
        }
    }
}
