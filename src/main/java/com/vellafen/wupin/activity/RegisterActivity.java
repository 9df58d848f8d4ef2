/*
 * Registers a user by phone number through SMS verification. A valid number starts a countdown on
 * mHandler and asks SMSSDK to send a code. Once the agreement box is ticked, submitting the code
 * lets the EventHandler from checkVerify react to the result, and a passed check hands the number
 * to QQLoginView. The screen closes on cancel or on a matching EventBus event. onDestroy removes
 * the EventBus registration, the pending countdown and the SMS handler.
 */
package com.vellafen.wupin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.listener.SpanClickable;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.Validator;
import com.vellafen.wupin.wxapi.QQLoginView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 **  注册
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.btn_select)
    LinearLayout btn_select;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.btn_verify)
    TextView btn_verify;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ed_phone)
    EditText ed_phone;
    @BindView(R.id.ed_verify)
    EditText ed_verify;


    /**
     * Holds the agreement checkbox state. It starts unticked, and registration is refused until a
     * click on btn_select sets it.
     */
    private boolean isSelcet = false;

    private EventHandler eventHandler;
    /**
     * Both the verify click and the register click write this field, so the SMS callback inserts
     * the number current at the later of those clicks.
     */
    private String strPhone;
    //倒计时120s
    private int count = 120;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Each message is one countdown tick. One second after the verify click it shows 119,
            // then counts down to 0. The next tick, about 121 seconds in, resets count to 120 and
            // swaps the timer text back for the verify button.
            if (msg.what == 100) {
                if (count == 0) {
                    count = 120;
                    tv_time.setText(count + "秒重新发送");
                    btn_verify.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.GONE);
                } else {
                    count--;
                    tv_time.setText(count + "秒重新发送");
                    mHandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rigister);
        // This registration pairs with the unregister in onDestroy, and without it onEventBus
        // would never be called.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
        initData();
        checkVerify();

        // Reports to MobSDK that the privacy policy was granted. Both callback outcomes are
        // ignored.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {

            public void onComplete(Void data) {
            }

            public void onFailure(Throwable t) {
            }
        });

    }

    @Override
    public void initData() {
        String strAgment = "我已阅读并同意极简收纳《用户服务协议》和《隐私政策》的内容";
        SpannableString spannableString = new SpannableString(strAgment);
        ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(Color.parseColor("#68C5CC"));
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.parseColor("#68C5CC"));
        // indexOf and lastIndexOf pick the first and the second bracketed title. The end gets +1
        // because span ends are exclusive. In this string that gives 11 to 19 and 20 to 26, each
        // range including both brackets.
        spannableString.setSpan(blueSpan1
                , strAgment.indexOf("《")
                , strAgment.indexOf("》") + 1
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(blueSpan2
                , strAgment.lastIndexOf("《")
                , strAgment.lastIndexOf("》") + 1
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The clickable spans cover the same ranges as the colored ones, so each colored title is
        // also the tap target for its document.
        spannableString.setSpan(new SpanClickable(mContext, "用户服务协议", ""), strAgment.indexOf("《"),
                strAgment.indexOf("》") + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SpanClickable(mContext, "隐私政策", ""), strAgment.lastIndexOf("《"),
                strAgment.lastIndexOf("》") + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tips.setHighlightColor(Color.parseColor("#36969696"));
        tv_tips.setText(spannableString);
    }

    @Override
    public void initView() {
        cancel.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_tips.setOnClickListener(this);
    }

    //  短信验证
    private void checkVerify() {
        /**初始化短信验证码的监听**/
        eventHandler = new EventHandler() {
            // result separates success from failure, and event says which request it was. A failed
            // request therefore picks one of two toasts by its event alone.
            public void afterEvent(int event, int result, Object data) {
                // -1：请求完成
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // 提交验证码通过
                        QQLoginView.instance().insertData(strPhone, strPhone, "/");
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        // 获取验证码成功
                        ToastUtil.showShort("获取短信验证码成功");
                    }
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    ToastUtil.showShort("验证码错误");
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    ToastUtil.showShort("获取短信验证码失败");
                }
            }
        };
        // The handler stays registered until onDestroy unregisters this same instance.
        SMSSDK.registerEventHandler(eventHandler);
    }


    /**
     * eventBus 接收信息
     *
     * @param eventBusInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo eventBusInfo) {
        // Apart from the cancel click, this is the only place where the class finishes itself. A
        // successful code check alone does not close it.
        if (Config.EVENTBUS_UPDAT_REFRESH.contains(eventBusInfo.getCode())) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_select://选择
                if (!isSelcet) {
                    isSelcet = true;
                    iv_icon.setBackgroundResource(R.mipmap.img_select_all_press);
                } else {
                    isSelcet = false;
                    iv_icon.setBackgroundResource(R.mipmap.img_select_all_normal);
                }
                break;
            case R.id.tv_tips:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.btn_verify:
                strPhone = ed_phone.getText().toString();
                // The number is validated before the button is hidden, so a rejected number leaves
                // the verify button visible and starts no countdown.
                if (StringUtils.isEmpty(strPhone)) {
                    ToastUtil.showLong("手机号输入不能为空");
                    return;
                }
                if (!Validator.isMobile(strPhone)) {
                    ToastUtil.showLong("手机号格式输入有误");
                    return;
                }
                //获取验证码
                btn_verify.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
                //开始倒计时并发送验证码
                mHandler.sendEmptyMessageDelayed(100, 1000);
                SMSSDK.getVerificationCode("86", strPhone);

                break;
            case R.id.btn_login://注册
                String strVerfiy = ed_verify.getText().toString();
                strPhone = ed_phone.getText().toString();
                if (StringUtils.isEmpty(strPhone)) {
                    ToastUtil.showLong("手机号输入不能为空");
                    return;
                }
                if (!Validator.isMobile(strPhone)) {
                    ToastUtil.showLong("手机号格式输入有误");
                    return;
                }
                if (StringUtils.isEmpty(strVerfiy)) {
                    ToastUtil.showLong("验证码输入不能为空");
                    return;
                }
                // The checkbox is tested last, so input errors are reported before the agreement
                // reminder.
                if (!isSelcet) {
                    ToastUtil.showLong("请勾选用户隐私协议");
                    return;
                }
                SMSSDK.submitVerificationCode("86", strPhone, strVerfiy);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Removing any pending message 100 ends the countdown chain, so no later tick touches the
        // views.
        mHandler.removeMessages(100);
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
