/*
 * Shows the membership purchase screen. On creation it binds views, registers with EventBus,
 * builds the grid adapter and fetches membership data, which it decodes, parses with Gson and
 * writes into the header, the description text and the plan grid. Tapping a grid cell stores its
 * index in mPosition and redraws the grid, and the adapter's bind step copies the selected plan's
 * price and date into money and trade_type. The pay button opens a confirmation dialog whose
 * callback requests an order and passes it to WeChat or Alipay, depending on Config.payType. An
 * Alipay success posts a refresh event and closes the screen.
 */
package com.vellafen.wupin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.alipay.PayResult;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.PayAliInfo;
import com.vellafen.wupin.response.PayWechatInfo;
import com.vellafen.wupin.response.VipDataInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.NetUtil;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class VipActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Each annotated view below is assigned when ButterKnife.bind runs in onCreate, so none may be
     * used before that call.
     */
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.iv_heard)
    ImageView iv_heard;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.iv_vip_status)
    ImageView iv_vip_status;
    @BindView(R.id.grid_view)
    MyGridView grid_view;
    @BindView(R.id.btn_pay)
    TextView btn_pay;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.rl_view)
    LinearLayout rl_view;
    @BindView(R.id.ll_tils)
    LinearLayout ll_tils;
    @BindView(R.id.rl_no_amr)
    LinearLayout rl_no_amr;

    /**
     * Rows shown by the grid; the server list replaces it whole on each successful fetch that
     * shows plans.
     */
    private List<VipDataInfo.VipDataBean> listData;
    private CommonAdapter<VipDataInfo.VipDataBean> adapter;
    private Context context;
    /**
     * Last parsed membership response, reassigned on every fetch that parses.
     */
    private VipDataInfo info;
    /**
     * Index of the selected plan, starting at the first row; bindData highlights it and payOrder
     * receives it.
     */
    private int mPosition = 0;
    /**
     * Price and date of the selected plan, written only by bindData when it binds the row at
     * mPosition; both stay null if that row is never bound.
     */
    private String money;
    private String trade_type;
    /**
     * Passed to the pay dialog; empty until a fetch succeeds.
     */
    private String showPay = "";
    /**
     * The message what-code for Alipay results, so payHandler can recognise them.
     */
    public static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventBus can trigger refetches for
        // the screen's whole lifetime.
        EventBus.getDefault().register(this);
        context = this;
        // initView and initData must run before getData, because the fetch callback writes into
        // the bound views and the adapter.
        initView();
        initData();
        getData();
    }

    @Override
    public void initView() {
        title.setText("VIP会员");
        cancel.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
    }

    @Override
    public void initData() {
        listData = new ArrayList<>();
        // Besides drawing rows, this adapter holds the selection state: it is the only place that
        // sets money and trade_type and the pay button label.
        adapter = new CommonAdapter<VipDataInfo.VipDataBean>(this, listData, R.layout.list_vip_item) {
            @Override
            public void bindData(int position, ViewHolder holder, VipDataInfo.VipDataBean data) {
                RelativeLayout rl_item = (RelativeLayout) holder.get(R.id.rl_item);
                TextView tv_type = (TextView) holder.get(R.id.tv_type);
                TextView tv_money = (TextView) holder.get(R.id.tv_money);
                TextView tv_desc = (TextView) holder.get(R.id.tv_desc);
                tv_type.setText(data.getVipdate());
                tv_money.setText(data.getMomey());
                tv_desc.setText(data.getViptext());

                // Example: with three plans and mPosition 1, rows 0 and 2 get the plain
                // background, and row 1 gets the highlighted one and sets the button label, money
                // and trade_type from its own data.
                if (position == mPosition) {
                    rl_item.setBackgroundResource(R.mipmap.img_vip_item2);
                    btn_pay.setText("确认支付：" + data.getMomey() + "元");
                    money = data.getMomey();
                    trade_type = data.getVipdate();
                } else {
                    rl_item.setBackgroundResource(R.mipmap.img_vip_item1);
                }
            }
        };
        grid_view.setAdapter(adapter);
        grid_view.setOnItemClickListener(this);
    }

    public void getData() {
        // Without a network the content and pay button are hidden and the retry panel is shown;
        // otherwise the reverse happens before the request starts.
        if (NetUtil.getNetworkState()) {
            btn_pay.setVisibility(View.VISIBLE);
            rl_view.setVisibility(View.VISIBLE);
            rl_no_amr.setVisibility(View.GONE);
            HttpManager.getInstance().getVip(new HttpListener() {
                @Override
                public void onSuccess(ResultData resultData, int taskId) {
                    // The callback is moved to the UI thread because every step below touches
                    // views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure while decoding, parsing or splitting is caught and only
                            // printed, leaving the screen as it was.
                            try {
                                String decode = BaseCodeUtil.decode(resultData.getDataStr());
                                LogUtil.d(Config.LOG_CODE, "getVip:: " + decode);
                                info = mGson.fromJson(decode, VipDataInfo.class);
                                // Nothing on screen changes unless the parsed code equals "1000".
                                if (info != null && "1000".equals(info.getCode())) {
                                    // VIP status "3" hides the plan grid and its label row and
                                    // keeps the old list; any other status shows them and replaces
                                    // the list.
                                    if ("3".equals(info.getVipStatus())) {
                                        grid_view.setVisibility(View.GONE);
                                        ll_tils.setVisibility(View.GONE);
                                    } else {
                                        grid_view.setVisibility(View.VISIBLE);
                                        ll_tils.setVisibility(View.VISIBLE);
                                        listData = info.getVipData();
                                        adapter.setData(listData);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Segments are separated by "&%"; for example "a&%b" becomes
                                    // "a\nb\n", with a newline after every segment.
                                    String[] split = info.getVipdesc().split("&%");
                                    String text = "";
                                    for (String str : split) {
                                        text = text + str + "\n";
                                    }
                                    tv_text.setText(text);
                                    tv_name.setText(info.getUserName());
                                    // Only the text before the first space is shown; for "x y"
                                    // this is "x".
                                    tv_desc.setText((info.getVip_desc().split(" ")[0]));
                                    Glide.with(context).load(info.getUserHeardUrl()).circleCrop().into(iv_heard);
                                    // Kept for the confirmation dialog opened by the pay button.
                                    showPay = info.getShow_pay();
                                    // Status "0" gets the plain badge; every other status, "3"
                                    // included, gets the pressed badge.
                                    if ("0".equals(info.getVipStatus())) {
                                        iv_vip_status.setBackgroundResource(R.mipmap.img_vip_normal);
                                    } else {
                                        iv_vip_status.setBackgroundResource(R.mipmap.img_vip_press);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int i, Request request, int flag) {
                }
            });
        } else {
            rl_view.setVisibility(View.GONE);
            btn_pay.setVisibility(View.GONE);
            rl_no_amr.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo info) {
        // Refetches only when Config.EVENTBUS_UPDAT_REFRESH contains the event code; the
        // subscriber runs on the main thread, so getData may touch views.
        if (Config.EVENTBUS_UPDAT_REFRESH.contains(info.getCode())) {
            getData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the index changes here; redrawing the grid lets bindData move the highlight and
        // update money and trade_type.
        mPosition = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Every click vibrates first, even on ids not handled below.
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_pay:
                // The dialog shows the money value from the moment of the click, while showPayVip
                // reads the fields again when the callback fires.
                DialogUtil.showPayVip(VipActivity.this, money, showPay, new ResultListener() {
                    @Override
                    public void onResultLisener(Object obj) {
                        showPayVip();
                    }
                });
                break;
            case R.id.btn_refresh:
                getData();
                break;
        }
    }

    private void showPayVip() {
        // Sends the pay type, selected index, price and plan date; the same Config.payType value
        // then decides whether the response is parsed as WeChat or Alipay data.
        HttpManager.getInstance().payOrder(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int taskId) {
                // This callback does not switch threads; parse errors are logged and swallowed, so
                // no payment starts.
                try {
                    String decode = BaseCodeUtil.decode(resultData.getDataStr());
                    LogUtil.d(Config.LOG_CODE, "payOrder:: " + decode);
                    if (Config.payType == 1) {
                        PayWechatInfo info = mGson.fromJson(decode, PayWechatInfo.class);
                        if (info != null && "1000".equals(info.getCode())) {
                            startWechatPay(info);
                        }
                    } else {
                        PayAliInfo info = mGson.fromJson(decode, PayAliInfo.class);
                        if (info != null && "1000".equals(info.getCode())) {
                            payAli(info.getOrderInfo());
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(Config.LOG_CODE, "payOrder:Exception: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Request request, int flag) {
            }
        }, Config.payType, mPosition, money, trade_type);
    }

    /**
     * 启动微信支付
     */
    private void startWechatPay(PayWechatInfo info) {
        // Every request field comes from the server response except appId and the fixed package
        // value that WeChat's app-pay protocol expects.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, Config.WX_APPID);
        // 将该app注册到微信
        msgApi.registerApp(Config.WX_APPID);
        PayReq request = new PayReq();

        request.appId = Config.WX_APPID;

        request.partnerId = info.getMch_id();

        request.prepayId = info.getPrepay_id();

        request.packageValue = "Sign=WXPay";

        request.nonceStr = info.getNonce_str();

        request.timeStamp = info.getTimestamp();

        request.sign = info.getSign();
        // sendReq passes the request to the WeChat app; no result is handled in this activity.
        msgApi.sendReq(request);
    }

    public void payAli(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on a separate
                // thread; true asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(VipActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map goes to payHandler, so the outcome is processed on the handler's
                // thread rather than the worker.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 在后台线程中发起支付，结果通过 payHandler 返回
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    protected Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showLong(getString(R.string.pay_success));
                        // On success a login refresh event is posted before the screen closes.
                        EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_LOGIN_REFRESH));
                        finish();
                    } else {
                        ToastUtil.showLong(getString(R.string.pay_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops onEventBus from calling getData on a
        // destroyed activity.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }

}
