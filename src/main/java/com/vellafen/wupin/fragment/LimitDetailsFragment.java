/*
 * Shows a grid of items fetched by getlimitItems for the page number passed in the "position"
 * argument. onCreateViewLazy binds the views, registers with EventBus and reads that number. It
 * then builds the adapter and issues the request, whose success callback replaces the grid's data
 * on the UI thread. Each cell shows the item's image, name, count, room and location, purchase
 * date, expiry countdown and price. Boolean preferences choose which of these are visible. A
 * refresh event fetches again every time, and tapping a cell opens WPDetailsActivity for that
 * item.
 */
package com.vellafen.wupin.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.shizhefei.fragment.LazyFragment;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.WPDetailsActivity;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.ItemsListInfo;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LimitDetailsFragment extends LazyFragment implements View.OnClickListener {

    private CommonAdapter<ItemsBeansBean> adapter;
    private List<ItemsBeansBean> listData;
    /**
     * Items whose selection icon is drawn as pressed. bindData checks membership with contains,
     * which compares with equals.
     */
    private List<ItemsBeansBean> selectList;
    /**
     * Page number read from the "position" argument and sent with every getlimitItems request.
     */
    private int type;

    @BindView(R.id.rl_view)
    RelativeLayout rl_view;
    @BindView(R.id.grid_item)
    GridView grid_item;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_fj_details);
        ButterKnife.bind(this, getContentView());
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before getData, because it sets type, which the request sends.
        initView();
        initData();
        getData();
    }

    private void initData() {
        listData = new ArrayList<>();
        selectList = new ArrayList<>();
        adapter = new CommonAdapter<ItemsBeansBean>(getContext(), listData, R.layout.list_fj_details) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void bindData(int position, ViewHolder holder, ItemsBeansBean data) {
                RelativeLayout ll_view = holder.get(R.id.ll_view);
                TextView tv_tips = holder.get(R.id.tv_tips);
                TextView tv_location = holder.get(R.id.tv_location);
                NiceImageView iv_icon = holder.get(R.id.iv_icon);
                LinearLayout btn_select = holder.get(R.id.btn_select);
                TextView tv_time = holder.get(R.id.tv_time);
                TextView tv_price = holder.get(R.id.tv_price);
                TextView tv_num = holder.get(R.id.tv_num);
                TextView tv_totime = holder.get(R.id.tv_totime);
                ImageView iv_select = holder.get(R.id.iv_select);

                //图片路径
                if (!StringUtils.isEmpty(data.getImg_url()) && data.getImg_url().contains("http")) {
                    Glide.with(getActivity())
                            .load(data.getImg_url())
                            .into(iv_icon);
                } else {
                    Glide.with(getActivity())
                            .load(Config.HOST + data.getImg_url() + "?x-oss-process=image/quality,q_80")
                            .into(iv_icon);
                }

                tv_num.setText(data.getItemsNum() + "个");
                tv_tips.setText(data.getItems_name());
                tv_location.setText(data.getStoreRoom() + "/" + data.getStoreLocation());

                //显示到期时间
                if (data.getTo_time() == 0) {
                    tv_totime.setText("无");
                } else {
                    if (data.getTo_time() > 0 && System.currentTimeMillis() > data.getTo_time()) {
                        //已过期
                        long overdue_time = System.currentTimeMillis() - data.getTo_time();
                        // Whole days are rounded down and then 1 is added, so an item expired 1
                        // hour ago shows 1 day, and one expired exactly 24 hours ago shows 2 days.
                        // The int 86,400,000 fits without overflow.
                        long overdues_time = overdue_time / (1000 * 60 * 60 * 24) + 1;  // 已过期N天
                        tv_totime.setText("已过期" + overdues_time + "天");
                    } else {
                        // This branch is taken when to_time is not in the past. With 36 hours
                        // left, 129,600,000 / 86,400,000 = 1, plus 1 gives "2天后到期".
                        long remaining_time = data.getTo_time() - System.currentTimeMillis();
                        long days_time = remaining_time / (1000 * 60 * 60 * 24) + 1;    // N天后到期
                        tv_totime.setText(days_time + "天后到期");
                    }
                }

                //购买时间
                if (data.getBuy_time() == 0) {
                    tv_time.setText("无");
                } else {
                    tv_time.setText(DateUtil.getDateToString(data.getBuy_time(), DateUtil.pattern2));
                }

                tv_price.setText(data.getPrice());

                //详情信息判断是否显示
                if (PrefManager.getPrefBoolean("price", false)) {
                    tv_price.setVisibility(View.VISIBLE);
                } else {
                    tv_price.setVisibility(View.GONE);
                }
                if (PrefManager.getPrefBoolean("location", true)) {
                    tv_location.setVisibility(View.VISIBLE);
                } else {
                    tv_location.setVisibility(View.GONE);
                }
                if (PrefManager.getPrefBoolean("time", false)) {
                    tv_time.setVisibility(View.VISIBLE);
                } else {
                    tv_time.setVisibility(View.GONE);
                }
                if (PrefManager.getPrefBoolean("totime", false)) {
                    tv_totime.setVisibility(View.VISIBLE);
                } else {
                    tv_totime.setVisibility(View.GONE);
                }
                if (PrefManager.getPrefBoolean("num", false)) {
                    tv_num.setVisibility(View.VISIBLE);
                } else {
                    tv_num.setVisibility(View.GONE);
                }

                // The select button is always hidden in this grid, so the icon state below is not
                // shown.
                btn_select.setVisibility(View.GONE);
                if (selectList.contains(data)) {
                    iv_select.setBackgroundResource(R.mipmap.img_select_press);
                } else {
                    iv_select.setBackgroundResource(R.mipmap.img_select_normal);
                }

                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibratorUtil.instance().click();
                        // Opens the details screen with the bound item and a mode argument of 0.
                        WPDetailsActivity.startActivity(getActivity(), data,0);
                    }
                });
            }
        };
        grid_item.setAdapter(adapter);
    }

    private void initView() {
        // getArguments must not be null here. If the "position" key is absent, Bundle.getInt
        // returns 0.
        type = getArguments().getInt("position");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void onEventBus(EventBusInfo info) {
        // Unlike HomeFragment, this reloads on every refresh event, without checking a flag.
        if (Config.EVENTBUS_UPDAT_REFRESH.equals(info.getCode())) {
            getData();
        }
    }

    public void getData() {
        // 1调用数据 不是从数据库拿取
        HttpManager.getInstance().getlimitItems(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String dataStr = resultData.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "getlimitItems:: " + dataStr);
                            JSONObject jsonObject = new JSONObject(dataStr);
                            String code = jsonObject.getString("code");

                            // Code "1001" shows the server's msg as a toast and keeps the grid as
                            // it is. Other responses are parsed with Gson, and only code "1000"
                            // with a non-null item list replaces the data.
                            if ("1001".equals(code)) {
                                ToastUtil.showShort(jsonObject.getString("msg"));
                            } else {
                                ItemsListInfo info = new Gson().fromJson(dataStr, ItemsListInfo.class);
                                if (info != null && "1000".equals(info.getCode())
                                        && info.getItemsBeans() != null) {
                                    LogUtil.d(Config.LOG_CODE, "getItemsList::填充数据 ");
                                    // The field is reassigned to the parsed list and the same list
                                    // is handed to the adapter, so both refer to one list.
                                    listData = info.getItemsBeans();
                                    adapter.setData(listData);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // On failure nothing changes, so the grid keeps what it last showed.
            @Override
            public void onFailure(int state, Request request, int tag) {

            }
        }, type);
    }

    @Override
    public void onClick(View view) {
        VibratorUtil.instance().click();
        switch (view.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
