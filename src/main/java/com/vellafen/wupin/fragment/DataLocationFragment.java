/*
 * Builds a statistics screen that groups all items by their storage location. It shows a pie
 * chart, a legend grid, and a detail list giving the count, money sum and share for each location.
 * onCreateViewLazy binds the views and registers with EventBus, then runs initView (placeholder
 * pie), initData (percent format and both adapters) and getData. getData reads every item and the
 * configured location list from the database, then hands the result to setData. setData fills the
 * totals, sorts the location list in place and gives that one list to the pie and both adapters,
 * so row positions match the pie's percentages and colours.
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
 * Keeps the chart, both adapters, the palette and the per-location sums as fields, so getData,
 * setData and the row binders all read the same state.
 */
public class DataLocationFragment extends LazyFragment implements View.OnClickListener{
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
     * Percent formatter with no fraction digits, built in initData; a value of 0.256 formats as
     * 26%, subject to locale.
     */
    private NumberFormat mPercentFormat;
    /**
     * Result of the last getData run; setData renders it only when its code is "1000".
     */
    private DetailsInfo info;
    /**
     * Rows shown by the pie and both adapters: an empty list from initView until setData replaces
     * it with the sorted list inside info.
     */
    private List<DetailsInfo.ArrayBean> listData;
    /**
     * Sum of item prices per storage location as decimal strings, keyed by the location name
     * stored on each item.
     */
    private HashMap<String,String> hashMap = new HashMap<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_data);
        ButterKnife.bind(this, getContentView());
        // The guard stops a repeated onCreateViewLazy from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must come first because it creates listData, which both adapters are built
        // with. initData must precede getData because setData hands data to the adapters.
        initView();
        initData();
        getData();
    }

    private void initData(){
        mPercentFormat = NumberFormat.getPercentInstance();
        mPercentFormat.setMaximumFractionDigits(0);
        mPercentFormat.setMinimumFractionDigits(0);
        // Legend grid: each cell gets a colour swatch, the name and the share, all read by
        // position from the pie, so the grid must hold the same list in the same order as the
        // chart.
        adapter2 = new CommonAdapter<DetailsInfo.ArrayBean>(getContext(),listData,R.layout.list_record_item2){
            @Override
            public void bindData(final int position, ViewHolder holder, final DetailsInfo.ArrayBean data) {
                View view = (View)holder.get(R.id.view);
                TextView tv_text = (TextView) holder.get(R.id.tv_text);
                TextView tv_count = (TextView) holder.get(R.id.tv_count);
                try {
                    // With the 28-colour palette from setData, rows 0 to 27 take color[position]
                    // and later rows take the pie's own colour array. An index past the pie's
                    // arrays throws and is caught below, leaving that cell partly bound.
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
        // Detail list: each row shows the item count, the money sum looked up in hashMap by name,
        // and the share; tapping a row opens the details screen for that name.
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
                    // The money text is set only when hashMap holds a sum for this name.
                    if(hashMap.containsKey(data.getName())){
                        tv_money.setText("¥"+hashMap.get(data.getName()));
                    }
                    tv_name.setText(data.getName());
                    // The share comes from the pie at the same position; this matches because
                    // setData passes one sorted list to the pie and to this adapter.
                    tv_scale.setText(mPercentFormat.format(pieView2.getValuePercents()[position]));
                    ll_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VibratorUtil.instance().click();
                            // Passes the location name and the value 2; the room screen passes 0
                            // here.
                            FJDetailsActivity2.start(getActivity(),data.getName(),2);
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
        // One zero-count entry with a blank name and a single placeholder colour lets the pie draw
        // an empty state before real data arrives.
        data.add(new DetailsInfo.ArrayBean(0,""));
        color = new int[] {Color.parseColor("#F8F8F8")};
        pieView2.setArcIntervalAngle(0f);
        pieView2.setDisplayDigits(2);
        pieView2.setAnimStyle(PieView2.ANIM_SWEEP);
        pieView2.setData(data,color,false);
    }

    private void getData(){
        try {
            // A fresh map and result on every run, so a refresh replaces the previous sums instead
            // of adding to them.
            hashMap = new HashMap<>();
            info = new DetailsInfo();
            List<ItemsBeansBean> models = DBUtil.queryItemsAll();
            LogUtil.i("chb111","models: "+models.size());
            // The total count is every item in the database, whatever its location.
            info.setTotalCount(models.size());
            OptionsBeansBean beansBean = DBUtil.queryOptionsSorts(Config.DATA_LOCATION);
            if(beansBean != null){
                if(!StringUtils.isEmpty(beansBean.getData_value())){
                    LogUtil.i("chb111","getData_value: "+beansBean.getData_value());
                    // split drops trailing empty strings, so "全部,A,,B," yields four entries and
                    // the type count below is 4 - 1 - 1 = 2. Names that hold no items still count
                    // here, although the loop leaves them out of the list.
                    String[] locations = beansBean.getData_value().split(",");
                    // "全部" and blank entries are no types, as the loop below skips them.
                    info.setTotalType(locations.length - Collections.frequency(Arrays.asList(locations), "全部")
                            - Collections.frequency(Arrays.asList(locations), ""));
                    List<DetailsInfo.ArrayBean> list = new ArrayList<>();
                    // Splits the same string again; each real name is kept only if
                    // queryLocationItems finds at least one item, and the row stores that item
                    // count. A name listed twice gives two rows.
                    for(String str:beansBean.getData_value().split(",")){
                        if(!StringUtils.isEmpty(str) && !"全部".equals(str)) {
                            List<ItemsBeansBean> items = DBUtil.queryLocationItems(str);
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
            // Sums prices as strings through BigDecimalUtils.add, both overall and per item
            // location. For example, two items at one location priced "12.5" and "3" leave total
            // and that location's entry at "15.5".
            String total = "0";
            for(ItemsBeansBean bean:models){
                // Each item has its own try, so a bad price skips only that item. If the failure
                // happens at the map update, the item is already counted in total.
                try {
                    total = BigDecimalUtils.add(bean.getPrice(),total);
                    // Keys come from the item itself, so a location missing from the option list
                    // still gets a sum, but no row shows it.
                    String key = bean.getStoreLocation();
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
            // Marks the result as ready; setData renders nothing unless the code is "1000".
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
            // Replaces the single placeholder colour from initView with the 28-colour palette used
            // by the pie and the legend grid.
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
                // listData becomes the very list held by info, so sorting it in place also sorts
                // what the adapters get from info.getArray(), keeping grid, list and pie in one
                // order.
                listData = info.getArray();
                Collections.sort(listData);
                // tv_type counts every configured location, while the tips count only those that
                // hold items, so the two numbers can differ.
                tv_type.setText("" + info.getTotalType());
                tv_tips.setText("位置详情（" + listData.size() + "个）");
                pieView2.setData(listData, color, true);
                adapter2.setData(info.getArray());
                adapter.setData(info.getArray());
            }else{
                // With no location holding items, the detail section is hidden; the totals above
                // are still updated.
                ll_view2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delivered on the main thread because getData updates views; the refresh code rebuilds
     * everything from the database.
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
            // Pairs with the register call in onCreateViewLazy, so the bus stops sending refresh
            // events to a destroyed fragment.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
