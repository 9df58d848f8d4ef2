/*
 * Builds a statistics screen that groups all items by the room they are stored in. It shows a pie
 * chart, a legend grid, and a detail list with the count, money sum and share for each room.
 * onCreateViewLazy binds views and registers with EventBus, then runs initView (placeholder pie),
 * initData (percent format and both adapters) and getData. getData reads every item and the
 * configured room list from the database and passes the result to setData. setData sorts the room
 * list in place and hands that one list to the pie and both adapters, so positions line up across
 * all three.
 */
package com.vellafen.wupin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.fragment.LazyFragment;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.FJDetailsActivity2;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.chart.easy.pie.PieView2;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.response.DetailsInfo;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.BigDecimalUtils;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.view.MyGridView;
import com.vellafen.wupin.view.MyListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chart, adapters, palette and per-room sums live in fields shared by getData, setData and the row
 * binders.
 */
public class DataRoomFragment extends LazyFragment implements View.OnClickListener{
    @BindView(R.id.pieView2)
    PieView2 pieView2;

    @BindView(R.id.tv_total_count)
    TextView tv_total_count;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.grid_view)
    MyGridView grid_view;
    @BindView(R.id.list_item)
    MyListView list_item;

    @BindView(R.id.ll_view2)
    LinearLayout ll_view2;

    /**
     * No fraction digits, so a value of 0.256 formats as 26%, subject to locale.
     */
    private NumberFormat mPercentFormat;
    /**
     * Last result from getData; rendered only when its code is "1000".
     */
    private DetailsInfo info;
    /**
     * Empty list from initView, later the sorted room list taken from info in setData.
     */
    private List<DetailsInfo.ArrayBean> listData;
    /**
     * Price sum per room as decimal strings, keyed by the room name stored on each item.
     */
    private HashMap<String,String> hashMap = new HashMap<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_data);
        ButterKnife.bind(this, getContentView());
        // Avoids a second register call, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initView creates listData for the adapters, and the adapters must exist
        // before getData reaches setData.
        initView();
        initData();
        getData();
    }

    private void initData(){
        mPercentFormat = NumberFormat.getPercentInstance();
        mPercentFormat.setMaximumFractionDigits(0);
        mPercentFormat.setMinimumFractionDigits(0);
        // Legend grid cells take colour and share by position from the pie, so the grid and the
        // chart must hold the same list in the same order.
        adapter2 = new CommonAdapter<DetailsInfo.ArrayBean>(getContext(),listData,R.layout.list_record_item2){
            @Override
            public void bindData(final int position, ViewHolder holder, final DetailsInfo.ArrayBean data) {
                View view = (View)holder.get(R.id.view);
                TextView tv_text = (TextView) holder.get(R.id.tv_text);
                TextView tv_count = (TextView) holder.get(R.id.tv_count);
                try {
                    // Rows 0 to 27 use the 28-colour palette from setData; later rows read the
                    // pie's colour array, and an index past it is caught below.
                    if (position>=color.length) {
                        view.setBackgroundColor(pieView2.getColors()[position]);
                    } else {
                        view.setBackgroundColor(color[position]);
                    }
                    tv_text.setText(data.getName());
                    tv_count.setText(mPercentFormat.format(pieView2.getValuePercents()[position]));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        // Detail rows show the item count, the room's money sum and its share; tapping opens the
        // details screen for that room.
        adapter = new CommonAdapter<DetailsInfo.ArrayBean>(getContext(),listData,R.layout.list_record_item3){

            @Override
            public void bindData(final int position, ViewHolder holder, final DetailsInfo.ArrayBean data) {
                LinearLayout ll_view = (LinearLayout)holder.get(R.id.ll_view);
                TextView tv_name = (TextView) holder.get(R.id.tv_name);
                TextView tv_count = (TextView) holder.get(R.id.tv_count);
                TextView tv_money = (TextView) holder.get(R.id.tv_money);
                TextView tv_scale = (TextView) holder.get(R.id.tv_scale);
                try {
                    tv_count.setText(data.getCount()+"件");
                    tv_name.setText(data.getName());
                    // Money text is set only for rooms with a sum in hashMap.
                    if(hashMap.containsKey(data.getName())){
                        tv_money.setText("¥"+hashMap.get(data.getName()));
                    }
                    tv_name.setText(data.getName());
                    // Position-based lookup into the pie works because setData gives the pie and
                    // this adapter the same sorted list.
                    tv_scale.setText(mPercentFormat.format(pieView2.getValuePercents()[position]));
                    ll_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VibratorUtil.instance().click();
                            // Passes the room name and the value 0; the location screen passes 2
                            // here.
                            FJDetailsActivity2.start(getActivity(),data.getName(),0);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        grid_view.setAdapter(adapter2);
        list_item.setAdapter(adapter);
    }

    private CommonAdapter<DetailsInfo.ArrayBean> adapter2;
    private CommonAdapter<DetailsInfo.ArrayBean> adapter;

    private void initView(){
        listData = new ArrayList<>();
        List<DetailsInfo.ArrayBean> data = new ArrayList<>();
        // One zero-count blank entry and a single placeholder colour give the pie an empty state
        // before data loads.
        data.add(new DetailsInfo.ArrayBean(0,""));
        color = new int[] {Color.parseColor("#F8F8F8")};
        pieView2.setArcIntervalAngle(0f);
        pieView2.setDisplayDigits(2);
        pieView2.setAnimStyle(PieView2.ANIM_SWEEP);
        pieView2.setData(data,color,false);
    }

    private void getData(){
        try {
            // Reset on each run so refresh events do not double the sums.
            hashMap = new HashMap<>();
            info = new DetailsInfo();
            List<ItemsBeansBean> models = DBUtil.queryItemsAll();
            LogUtil.i("chb111","models: "+models.size());
            // Counts every item in the database, with or without a room.
            info.setTotalCount(models.size());
            // The configured rooms come as one comma-separated string.
            OptionsBeansBean beansBean = DBUtil.queryOptionsSorts(Config.DATA_ROOMS);
            if(beansBean != null){
                if(!StringUtils.isEmpty(beansBean.getData_value())){
                    LogUtil.i("chb111","getData_value: "+beansBean.getData_value());
                    // split drops trailing empty strings, so "全部,A,,B," gives four entries and a
                    // type count of 4 - 1 - 1 = 2. Rooms that hold no items still count here but
                    // get no row.
                    String[] rooms = beansBean.getData_value().split(",");
                    // "全部" and blank entries are no types, as the loop below skips them.
                    info.setTotalType(rooms.length - Collections.frequency(Arrays.asList(rooms), "全部")
                            - Collections.frequency(Arrays.asList(rooms), ""));
                    List<DetailsInfo.ArrayBean> list = new ArrayList<>();
                    // Each real room name becomes a row only when queryRoomItems returns at least
                    // one item; the row keeps that count. A room listed twice gives two rows.
                    for(String str:beansBean.getData_value().split(",")){
                        if(!StringUtils.isEmpty(str)
                                && !"全部".equals(str)) {
                            List<ItemsBeansBean> items = DBUtil.queryRoomItems(str);
                            if(!items.isEmpty()){
                                DetailsInfo.ArrayBean arrayBean = new DetailsInfo.ArrayBean();
                                arrayBean.setCount(items.size());
                                arrayBean.setName(str);
                                list.add(arrayBean);
                            }
                        }
                    }
                    info.setArray(list);
                }
            }
            // Adds prices as strings through BigDecimalUtils.add into one overall total and one
            // entry per item room. Two items priced "12.5" and "3" in one room leave both at
            // "15.5".
            String total = "0";
            for(ItemsBeansBean bean:models){
                // A failing item is skipped on its own; if the failure is at the map update, its
                // price is already in total.
                try {
                    total = BigDecimalUtils.add(bean.getPrice(),total);
                    // Rooms taken from the items themselves may be missing from the option list;
                    // they get a sum but no row.
                    String key = bean.getStoreRoom();
                    String value = "0";
                    if(hashMap.containsKey(key)){
                        value = hashMap.get(key);
                    }
                    hashMap.put(key,BigDecimalUtils.add(bean.getPrice(),value));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            LogUtil.i("chb111","total: "+total);
            // Without this code setData would render nothing.
            info.setCode("1000");
            info.setTotalMoeny(total);
            setData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private int[] color = new int[] {};
    private void setData(){
        if(info != null && "1000".equals(info.getCode())){
            tv_total_count.setText(""+info.getTotalCount());
            if(!StringUtils.isEmpty(info.getTotalMoeny()))
                tv_total_money.setText("¥ "+info.getTotalMoeny());
            // Replaces initView's single placeholder colour with the 28-colour palette shared by
            // the pie and the grid.
            color = new int[] {Color.parseColor("#bad0ab"),Color.parseColor("#88cdaf"),
                    Color.parseColor("#cfabf1"),Color.parseColor("#ff656d"),Color.parseColor("#f4b38a"),
                    Color.parseColor("#f8dd87"),Color.parseColor("#7682d5"),Color.parseColor("#5c6f84"),
                    Color.parseColor("#8ccaff"),Color.parseColor("#ea9b85"),Color.parseColor("#a281a0"),
                    Color.parseColor("#9f5474"),Color.parseColor("#e37e87"),Color.parseColor("#ff9cb3"),
                    Color.parseColor("#71adbb"),Color.parseColor("#868f88"),Color.parseColor("#869500"),
                    Color.parseColor("#c2b689"),Color.parseColor("#ff858a"),Color.parseColor("#8b7288"),
                    Color.parseColor("#ea8aff"),Color.parseColor("#a281a0"),Color.parseColor("#a4a1b2"),
                    Color.parseColor("#d09fad"),Color.parseColor("#9ab7be"),Color.parseColor("#ffb6ab"),
                    Color.parseColor("#7daeff"),Color.parseColor("#9ba2b9")
            };
            if(!info.getArray().isEmpty()) {
                ll_view2.setVisibility(View.VISIBLE);
                // Sorting listData in place sorts info's own list, which is what both adapters
                // receive below.
                listData = info.getArray();
                Collections.sort(listData);
                // Configured room count versus rooms with items in the tips; these can differ.
                tv_type.setText("" + info.getTotalType());
                tv_tips.setText("房间详情（" + listData.size() + "个）");
                pieView2.setData(listData, color, true);
                adapter2.setData(info.getArray());
                adapter.setData(info.getArray());
            }else{
                // Hidden when no room holds items; the totals are still shown.
                ll_view2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Main thread is required because getData updates views; the refresh code reloads everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo info){
        if( Config.EVENTBUS_UPDAT_REFRESH.equals(info.getCode())){
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onDestroy() {
        //反注册EventBus
        if(EventBus.getDefault() != null){
            // Matches the register call in onCreateViewLazy so no refresh event reaches this
            // fragment after destruction.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
