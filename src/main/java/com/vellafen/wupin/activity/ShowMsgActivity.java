/*
 * Shows five switches, for price, location, time, totime and num, each stored as a boolean
 * preference under that key, which decides whether the matching text view is visible. initData
 * reads each preference to set the switch image and text visibility. onClick flips one preference
 * per tap and updates the same two views. The preferences are the only state: no field holds a
 * switch value, and each tap reads the stored value afresh. Location defaults to on, the other
 * four to off.
 */
package com.vellafen.wupin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.VibratorUtil;

public class ShowMsgActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.iv_time)
    ImageView iv_time;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.btn_time)
    RelativeLayout btn_time;

    @BindView(R.id.iv_totime)
    ImageView iv_totime;
    @BindView(R.id.tv_totime)
    TextView tv_totime;
    @BindView(R.id.btn_totime)
    RelativeLayout btn_totime;

    @BindView(R.id.iv_num)
    ImageView iv_num;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.btn_num)
    RelativeLayout btn_num;

    @BindView(R.id.iv_location)
    ImageView iv_location;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.btn_location)
    RelativeLayout btn_location;

    @BindView(R.id.iv_price)
    ImageView iv_price;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.btn_price)
    RelativeLayout btn_price;
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_msg);
        // Must follow setContentView, since the ids are looked up in the layout just set.
        ButterKnife.bind(this);
        initView();
        // initData uses the bound views, so it runs after binding.
        initData();
    }

    @Override
    protected void initView() {
        title.setText("物品信息显示");
        cancel.setOnClickListener(this);
        btn_price.setOnClickListener(this);
        btn_location.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_totime.setOnClickListener(this);
        btn_num.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The default false must match the default in the price case of onClick. Otherwise, for a
        // key never written, the first tap would store the value already shown.
        if (PrefManager.getPrefBoolean("price", false)) {
            iv_price.setBackgroundResource(R.drawable.img_on);
            tv_price.setVisibility(View.VISIBLE);
        } else {
            iv_price.setBackgroundResource(R.drawable.img_off);
            tv_price.setVisibility(View.GONE);
        }
        // Location is the only key defaulting to true. With nothing stored, its switch shows on
        // and the first tap stores false.
        if (PrefManager.getPrefBoolean("location", true)) {
            iv_location.setBackgroundResource(R.drawable.img_on);
            tv_location.setVisibility(View.VISIBLE);
        } else {
            iv_location.setBackgroundResource(R.drawable.img_off);
            tv_location.setVisibility(View.GONE);
        }
        if (PrefManager.getPrefBoolean("time", false)) {
            tv_time.setVisibility(View.VISIBLE);
            iv_time.setBackgroundResource(R.drawable.img_on);
        } else {
            iv_time.setBackgroundResource(R.drawable.img_off);
            tv_time.setVisibility(View.GONE);
        }
        if (PrefManager.getPrefBoolean("totime", false)) {
            tv_totime.setVisibility(View.VISIBLE);
            iv_totime.setBackgroundResource(R.drawable.img_on);
        } else {
            iv_totime.setBackgroundResource(R.drawable.img_off);
            tv_totime.setVisibility(View.GONE);
        }
        if (PrefManager.getPrefBoolean("num", false)) {
            tv_num.setVisibility(View.VISIBLE);
            iv_num.setBackgroundResource(R.drawable.img_on);
        } else {
            iv_num.setBackgroundResource(R.drawable.img_off);
            tv_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Vibrates on every tap, including the back button.
        VibratorUtil.instance().click();//振动反馈
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_price:
                // The current state comes from the preference, not from the image. The screen
                // stays in step with the stored value as long as both defaults here and in
                // initData agree.
                if (PrefManager.getPrefBoolean("price", false)) {
                    iv_price.setBackgroundResource(R.drawable.img_off);
                    tv_price.setVisibility(View.GONE);
                    PrefManager.setPrefBoolean("price", false);
                } else {
                    iv_price.setBackgroundResource(R.drawable.img_on);
                    tv_price.setVisibility(View.VISIBLE);
                    PrefManager.setPrefBoolean("price", true);
                }
                break;
            case R.id.btn_location:
                // Same default true as in initData, so a first tap on an unset key turns location
                // off.
                if (PrefManager.getPrefBoolean("location", true)) {
                    iv_location.setBackgroundResource(R.drawable.img_off);
                    tv_location.setVisibility(View.GONE);
                    PrefManager.setPrefBoolean("location", false);
                } else {
                    iv_location.setBackgroundResource(R.drawable.img_on);
                    tv_location.setVisibility(View.VISIBLE);
                    PrefManager.setPrefBoolean("location", true);
                }
                break;
            case R.id.btn_time:
                if (PrefManager.getPrefBoolean("time", false)) {
                    iv_time.setBackgroundResource(R.drawable.img_off);
                    tv_time.setVisibility(View.GONE);
                    PrefManager.setPrefBoolean("time", false);
                } else {
                    iv_time.setBackgroundResource(R.drawable.img_on);
                    tv_time.setVisibility(View.VISIBLE);
                    PrefManager.setPrefBoolean("time", true);
                }
                break;
            case R.id.btn_totime:
                // totime follows the same pattern with its own key, independent of time.
                if (PrefManager.getPrefBoolean("totime", false)) {
                    iv_totime.setBackgroundResource(R.drawable.img_off);
                    tv_totime.setVisibility(View.GONE);
                    PrefManager.setPrefBoolean("totime", false);
                } else {
                    iv_totime.setBackgroundResource(R.drawable.img_on);
                    tv_totime.setVisibility(View.VISIBLE);
                    PrefManager.setPrefBoolean("totime", true);
                }
                break;
            case R.id.btn_num:
                if (PrefManager.getPrefBoolean("num", false)) {
                    iv_num.setBackgroundResource(R.drawable.img_off);
                    tv_num.setVisibility(View.GONE);
                    PrefManager.setPrefBoolean("num", false);
                } else {
                    iv_num.setBackgroundResource(R.drawable.img_on);
                    tv_num.setVisibility(View.VISIBLE);
                    PrefManager.setPrefBoolean("num", true);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
