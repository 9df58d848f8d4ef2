/*
 * Shows the login screen, where a consent toggle must be on before either login button acts. The
 * text below the buttons gets colored spans and clickable spans. The second button and the
 * tv_creatid link appear only when the stored "qq_login" string is "0". onCreate registers with
 * EventBus, binds views, then wires listeners and builds the texts, and onDestroy unregisters.
 * Tapping cancel or tv_creatid closes the screen, and so does an EventBus event whose code is in
 * Config.EVENTBUS_UPDAT_REFRESH.
 */
package com.vellafen.wupin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.listener.SpanClickable;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.CheckVipUtil;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.btn_login1)
    LinearLayout btn_login;
    @BindView(R.id.btn_login2)
    LinearLayout btn_login2;
    @BindView(R.id.btn_select)
    LinearLayout btn_select;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_creatid)
    TextView tv_creatid;
    /**
     * Consent state, false until btn_select is tapped; each tap flips it and swaps the iv_icon
     * image, and both login buttons act only while it is true.
     */
    private boolean isSelcet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
        // Binding must come before initView and initData, which dereference the bound fields and
        // would throw NullPointerException on unbound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initData() {
        String tipsStr = "微信QQ无法登陆？可选择 手机号登陆";
        SpannableString stips = new SpannableString(tipsStr);
        ForegroundColorSpan spanTips = new ForegroundColorSpan(Color.parseColor("#68C5CC"));
        // indexOf("手") is 13 and the length is 18, so characters 13 to 17, the last five, take the
        // accent color; INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span but not
        // text at the end.
        stips.setSpan(spanTips, tipsStr.indexOf("手"), tipsStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_creatid.setText(stips);

        //点击事件
        String strOne = "我已阅读并同意极简收纳《用户服务协议》和《隐私政策》的内容";
        SpannableString spanOne = new SpannableString(strOne);
        ForegroundColorSpan spanTwoTv = new ForegroundColorSpan(Color.parseColor("#68C5CC"));
        // The first 《 is at 11 and the first 》 at 18, so the + 1 on the exclusive end makes the
        // span cover 11 to 18, both brackets included.
        spanOne.setSpan(
                spanTips,
                strOne.indexOf("《"),
                strOne.indexOf("》") + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // lastIndexOf finds the second pair at 20 and 25, so this colors 20 to 25; a separate span
        // object is used because one span instance can sit at only one range in a text.
        spanOne.setSpan(
                spanTwoTv,
                strOne.lastIndexOf("《"),
                strOne.lastIndexOf("》") + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each title also gets its own SpanClickable over the same range as its color, built with
        // the title text and an empty string.
        spanOne.setSpan(
                new SpanClickable(mContext, "用户服务协议", ""),
                strOne.indexOf("《"),
                strOne.indexOf("》") + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanOne.setSpan(
                new SpanClickable(mContext, "隐私政策", ""),
                strOne.lastIndexOf("《"),
                strOne.lastIndexOf("》") + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps inside tv_tips to any ClickableSpan in its text; the
        // highlight color, with alpha 0x36, tints the span while pressed.
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tips.setHighlightColor(Color.parseColor("#36969696"));
        tv_tips.setText(spanOne);
    }

    @Override
    public void initView() {
        cancel.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btn_login2.setOnClickListener(this);
        tv_creatid.setOnClickListener(this);
        tv_tips.setOnClickListener(this);
        // The string is written by MainActivity.getExamine from the home_desc1 field; an absent
        // value reads as "" and hides both views, as does any value other than "0".
        if ("0".equals(PrefManager.getPrefString("qq_login",""))){
            btn_login2.setVisibility(View.VISIBLE);
            tv_creatid.setVisibility(View.VISIBLE);
        }else {
            btn_login2.setVisibility(View.GONE);
            tv_creatid.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo eventInfo) {
        // Any event code contained in the Config list closes this screen; ThreadMode.MAIN delivers
        // the call on the main thread whatever thread posted it.
        if (Config.EVENTBUS_UPDAT_REFRESH.contains(eventInfo.getCode())) {
            LoginActivity.this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                LoginActivity.this.finish();
                break;
            case R.id.btn_login1:
                // Without consent a toast asks to tick the agreement and no login starts; the two
                // buttons differ only in the string passed to wxLogin.
                if (isSelcet) {
                    CheckVipUtil.wxLogin(LoginActivity.this, "1");
                } else {
                    ToastUtil.showLong("请勾选用户隐私协议");
                }
                break;
            case R.id.btn_login2:
                if (isSelcet) {
                    CheckVipUtil.wxLogin(LoginActivity.this, "2");
                } else {
                    ToastUtil.showLong("请勾选用户隐私协议");
                }
                break;
            case R.id.btn_select:
                if (!isSelcet) {
                    isSelcet = true;
                    iv_icon.setBackgroundResource(R.mipmap.img_select_all_press);
                } else {
                    isSelcet = false;
                    iv_icon.setBackgroundResource(R.mipmap.img_select_all_normal);
                }
                break;
            case R.id.tv_creatid:

                // Opens RegisterActivity and finishes this one, so going back from there does not
                // return to login.
                IntentUtils.startActivity(LoginActivity.this, RegisterActivity.class);
                LoginActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
