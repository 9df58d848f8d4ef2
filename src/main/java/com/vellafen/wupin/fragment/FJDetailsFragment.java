/*
 * Shows the items stored for one room, location and category as a grid, and lets the hosting
 * FJDetailsActivity run a multi-select edit mode over them. Setup runs when the lazy view is
 * created. Arguments are read, the grid adapter is built around listData and selectList, and then
 * items load from the local database, falling back to a network request only when the database
 * returns nothing. The activity drives edit mode and select-all through the public methods, and it
 * reads the selection through getDeleteData; each change redraws the grid. An EventBus refresh
 * event reloads the items.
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
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.activity.FJDetailsActivity;
import com.vellafen.wupin.activity.WPDetailsActivity;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.ItemsListInfo;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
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

/**
 * The class has no constructor of its own and receives its filters through the arguments Bundle;
 * the lint suppression covers that.
 */
@SuppressLint("ValidFragment")
public class FJDetailsFragment extends LazyFragment implements View.OnClickListener {
    @BindView(R.id.grid_item)
    GridView          grid_item;
    @BindView(R.id.rl_view)
    RelativeLayout    rl_view;
    @BindView(R.id.btn_add)
    ImageView         btn_add;
    /**
     * These filter values are read from the arguments in initView. room, itemsSort and location
     * select the items from the database and the network, and all four become defaults when the
     * add button is pressed.
     */
    private String    room;
    private String    location;
    private String    itemsSort;
    private String    imgSort;
    /**
     * Set in initData by casting the host. The adapter reads its edit flag for every row, so the
     * fragment must sit inside a FJDetailsActivity.
     */
    private FJDetailsActivity activity;
    private List<ItemsBeansBean> listData;
    /**
     * Membership is checked with contains, so it depends on ItemsBeansBean equality. getDeleteData
     * hands out this same list object.
     */
    private List<ItemsBeansBean> selectList;//选择的数
    private CommonAdapter<ItemsBeansBean> adapter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_fj_details);

        // Views must be bound before initView sets the add-button listener. EventBus throws if a
        // subscriber that is already registered registers again, hence the check.
        ButterKnife.bind(this, getContentView());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initData must run before getData, because getData hands the loaded list to the adapter
        // built in initData.
        initView();
        initData();
        getData();
    }

    private void initData() {
        activity = (FJDetailsActivity) getActivity();
        listData = new ArrayList<>();
        selectList = new ArrayList<>();

        // bindData rebuilds a row on every notify, so each row's visibility and check state is
        // worked out again from the prefs, the edit mode and selectList.
        adapter = new CommonAdapter<ItemsBeansBean>(getContext(), listData, R.layout.list_fj_details) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void bindData(int position, final ViewHolder holder, final ItemsBeansBean data) {
                RelativeLayout ll_view = (RelativeLayout) holder.get(R.id.ll_view);
                TextView tv_tips = (TextView) holder.get(R.id.tv_tips);//文字
                TextView tv_location = (TextView) holder.get(R.id.tv_location);//位置
                NiceImageView iv_icon = (NiceImageView) holder.get(R.id.iv_icon);//图标
                LinearLayout btn_select = (LinearLayout) holder.get(R.id.btn_select);
                TextView tv_time = (TextView) holder.get(R.id.tv_time);//购买日期
                TextView tv_price = (TextView) holder.get(R.id.tv_price);//价格
                TextView tv_totime = (TextView) holder.get(R.id.tv_totime);//到期时间
                TextView tv_num = (TextView) holder.get(R.id.tv_num);//数量
                ImageView iv_select = (ImageView) holder.get(R.id.iv_select);

                // URLs containing "http" load unchanged. Anything else, including an empty URL, is
                // treated as a path on Config.HOST with an image-quality query appended.
                if (!StringUtils.isEmpty(data.getImg_url()) && data.getImg_url().contains("http")) {
                    Glide.with(getActivity()).load(data.getImg_url()).into(iv_icon);
                } else {
                    Glide.with(getActivity()).load(Config.HOST + data.getImg_url() + "?x-oss-process=image/quality,q_80").into(iv_icon);
                }
                tv_tips.setText(data.getItems_name());
                tv_num.setText(data.getItemsNum() + "个");
                tv_location.setText(data.getStoreRoom() + "/" + data.getStoreLocation());
                // A to_time of 0 means there is no expiry date. Otherwise the value is in
                // milliseconds, and the day count is whole days plus one. A date 36 hours past
                // gives 129600000 / 86400000 = 1, shown as expired 2 days; a date 10 hours ahead
                // gives 0 + 1 = 1 day left.
                if (0 == data.getTo_time()) {
                    tv_totime.setText("无");
                } else {
                    if (data.getTo_time() > 0 && System.currentTimeMillis() > data.getTo_time()) {//表示过期了
                        long totime = (System.currentTimeMillis() - data.getTo_time()) / (1000 * 60 * 60 * 24) + 1;
                        tv_totime.setText("已过期" + totime + "天");
                    } else {
                        long totime = (data.getTo_time() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24) + 1;//到期时间
                        tv_totime.setText(totime + "天后到期");
                    }
                }
                // A buy_time of 0 shows the placeholder; any other value is formatted by DateUtil
                // with pattern2.
                if (0 == data.getBuy_time()) {// 购买时间
                    tv_time.setText("无");
                } else {
                    tv_time.setText(DateUtil.getDateToString(data.getBuy_time(), DateUtil.pattern2));
                }
                tv_price.setText(data.getPrice());

                // Each detail line has its own display preference. Price, purchase date, expiry
                // and quantity stay hidden unless enabled, while location shows unless disabled.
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

                // The check box only appears while the activity reports edit mode.
                if (activity.getIsEdit()) {
                    btn_select.setVisibility(View.VISIBLE);
                } else {
                    btn_select.setVisibility(View.GONE);
                }

                // The check state is read from selectList rather than kept in the row, so recycled
                // views show the right icon.
                if (selectList.contains(data)) {
                    iv_select.setBackgroundResource(R.mipmap.img_select_press);
                } else {
                    iv_select.setBackgroundResource(R.mipmap.img_select_normal);
                }

                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // Tapping the row passes the item and 0 to WPDetailsActivity.startActivity
                        // whether or not edit mode is on; only the check box toggles selection.
                        WPDetailsActivity.startActivity(getActivity(), data, 0);
                    }
                });

                btn_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking any item clears the activity's select-all state. Checking one
                        // sets it only when the selection size reaches the grid's size, for
                        // example on the fifth check in a five-item grid.
                        if (selectList.contains(data)) {
                            selectList.remove(data);
                            activity.setAllSelect(false);
                        } else {
                            selectList.add(data);
                            if (selectList.size() == listData.size()) {
                                activity.setAllSelect(true);
                            }
                        }
                        // Redraw so every check icon follows selectList.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        grid_item.setAdapter(adapter);
    }

    private void initView() {
        btn_add.setOnClickListener(this);

        // The creator must supply the arguments Bundle; the location is read from the "name" key.
        room = getArguments().getString("room");
        location = getArguments().getString("name");
        itemsSort = getArguments().getString("itemsSort");
        imgSort = getArguments().getString("imgSort");
    }

    /**
     * 退出编辑模式
     */
    public void setEdit() {
        // Drops every selection and redraws the grid; whether the check boxes show is still taken
        // from the activity at bind time.
        selectList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void setAllSelect(boolean isSelect) {
        // Select-all copies every current item into selectList, while deselect leaves it empty.
        // Either way the grid is redrawn.
        selectList.clear();
        if (isSelect) {
            selectList.addAll(listData);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回删除的项目
     */
    public List<ItemsBeansBean> getDeleteData() {
        // Returns the live list, so a later setEdit or setAllSelect also empties what the caller
        // holds.
        return selectList;
    }

    //eventbus传递信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo info) {
        // Only the refresh code triggers a reload. MAIN thread mode keeps the adapter updates on
        // the UI thread.
        if (Config.EVENTBUS_UPDAT_REFRESH.equals(info.getCode())) {
            getData();
        }
    }

    /**
     * 获取物品列表，本地没有数据时从网络获取
     */
    public void getData() {
        LogUtil.d(Config.LOG_CODE, "getItemsList::room " + room + " location: " + location + itemsSort);
        // The database query takes itemsSort before location, while the network call below takes
        // location before itemsSort.
        listData = DBUtil.queryItems(room, itemsSort, location);
        if (!listData.isEmpty()) {
            adapter.setData(listData);
        }else{
            // Shows the empty local result first, so the grid holds no rows while the request is
            // pending.
            adapter.setData(listData);
            HttpManager.getInstance().getItemsList(new HttpListener() {
                @Override
                public void onSuccess(final ResultData result, int tag) {
                    // The response can arrive after the fragment is detached, and with no activity
                    // it is dropped. Otherwise parsing and adapter updates are moved onto the UI
                    // thread.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String strResult = result.getDataStr();
                                LogUtil.d(Config.LOG_CODE, "getItemsList:: " + strResult);
                                JSONObject obj = new JSONObject(strResult);
                                // Code "1001" shows the server's msg as a toast and stops. Items
                                // are applied only for code "1000" with a non-null item list; any
                                // other reply leaves the grid empty.
                                if ("1001".equals(obj.getString("code"))) {
                                    ToastUtil.showShort(obj.getString("msg"));
                                    return;
                                }

                                ItemsListInfo info = new Gson().fromJson(strResult, ItemsListInfo.class);
                                if (info != null && "1000".equals(info.getCode()) && info.getItemsBeans() != null) {
                                    LogUtil.d(Config.LOG_CODE, "getItemsList::填充数据 ");
                                    listData = info.getItemsBeans();
                                    adapter.setData(listData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int state, Request request, int tag) {
                }
            }, room, location, itemsSort);

        }

    }

    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();

        switch (v.getId()) {
            case R.id.btn_add:
                // Before the picture popup opens, the current filters are stored as defaults for a
                // new item. A room or location equal to "全部" is stored as an empty string instead
                // of a name.
                if ("全部".equals(room)) {
                    PrefManager.setPrefString("normal_room", "");
                } else {
                    PrefManager.setPrefString("normal_room", room);
                }

                if ("全部".equals(location)) {
                    PrefManager.setPrefString("normal_location", "");
                } else {
                    PrefManager.setPrefString("normal_location", location);
                }

                PrefManager.setPrefString("normal_img_sort", imgSort);
                PrefManager.setPrefString("normal_sort", itemsSort);
                // The cast requires the host to be a BaseActivity; the popup is anchored at the
                // add button.
                PopWindowUtil.showSelectPicture((BaseActivity) getActivity(), btn_add);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateViewLazy so that refresh events stop reaching a
        // destroyed fragment.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
