/*
 * Shows a statistics screen for stored items: total count, total price, a pie chart of items per
 * category, a colour legend grid and a tappable per-category list. onCreateViewLazy binds views
 * and registers for EventBus. It then runs initView (empty list and placeholder pie), initData
 * (percent format and both adapters) and getData, in that order. getData builds a DetailsInfo from
 * the local database, or from the server if that throws. setData pushes it into the labels, the
 * chart and both adapters, which share listData, the pie's percent array and the per-category
 * price map; a refresh event reruns getData.
 */
package com.vellafen.wupin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.shizhefei.fragment.LazyFragment;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.FJDetailsActivity2;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.chart.easy.pie.PieView2;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.DetailsInfo;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.BigDecimalUtils;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.view.MyGridView;
import com.vellafen.wupin.view.MyListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DataFragment extends LazyFragment implements View.OnClickListener {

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
     * Rows shared by the chart and both adapters; it starts empty in initView and is replaced by
     * the sorted category list in setData.
     */
    private List<DetailsInfo.ArrayBean> listData;
    private DetailsInfo info;
    /**
     * Slice colours: one placeholder colour until setData installs the full palette. The legend
     * uses the pie's own colours for positions past the end of this array.
     */
    private int[] color = new int[]{};
    /**
     * Per-category price sums as decimal strings, keyed by category name; rebuilt on every getData
     * and read by the list rows.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private NumberFormat mPercentFormat;
    /**
     * adapter2 fills the legend grid and adapter fills the detail list; both bind by position
     * against the pie's percent array.
     */
    private CommonAdapter<DetailsInfo.ArrayBean> adapter2, adapter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_data);
        ButterKnife.bind(this, getContentView());
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before initData, because it creates listData, the list both adapters
        // are constructed with.
        initView();
        initData();
        getData();
    }

    private void initData() {
        // With no fraction digits, a share of 0.256 formats as "26%".
        mPercentFormat = NumberFormat.getPercentInstance();
        mPercentFormat.setMaximumFractionDigits(0);//0代表不要小数点，1代表1位小数点
        mPercentFormat.setMinimumFractionDigits(0);//0代表不要小数点，1代表1位小数点
        adapter2 = new CommonAdapter<DetailsInfo.ArrayBean>(this.getContext(), listData, R.layout.list_record_item2) {
            @Override
            public void bindData(int position, ViewHolder holder, DetailsInfo.ArrayBean data) {
                View view = holder.get(R.id.view);
                TextView tv_text = holder.get(R.id.tv_text);
                TextView tv_count = holder.get(R.id.tv_count);

                try {
                    // Positions below color.length use this fragment's palette. With the 28-colour
                    // palette, position 30 takes pieView2.getColors()[30] instead.
                    if (position >= color.length) {
                        view.setBackgroundColor(pieView2.getColors()[position]);
                    } else {
                        view.setBackgroundColor(color[position]);
                    }

                    tv_text.setText(data.getName());
                    // The pie's percent array is indexed by the same position, so legend rows
                    // depend on listData being in the order last passed to pieView2.setData.
                    tv_count.setText(mPercentFormat.format(pieView2.getValuePercents()[position]));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        adapter = new CommonAdapter<DetailsInfo.ArrayBean>(this.getContext(), listData, R.layout.list_record_item3) {
            @Override
            public void bindData(final int position, ViewHolder holder, final DetailsInfo.ArrayBean data) {
                LinearLayout ll_view = holder.get(R.id.ll_view);
                TextView tv_name = holder.get(R.id.tv_name);
                TextView tv_count = holder.get(R.id.tv_count);
                TextView tv_money = holder.get(R.id.tv_money);
                TextView tv_scale = holder.get(R.id.tv_scale);

                try {
                    tv_count.setText(data.getCount() + "件");

                    // The price is set only when hashMap holds a sum for this category name.
                    if (hashMap.containsKey(data.getName())) {
                        tv_money.setText("¥" + hashMap.get(data.getName()));
                    }

                    tv_name.setText(data.getName());

                    tv_scale.setText(mPercentFormat.format(pieView2.getValuePercents()[position]));

                    // Tapping a row vibrates, then opens FJDetailsActivity2 for this row's
                    // category name with the argument 1.
                    ll_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VibratorUtil.instance().click();
                            FJDetailsActivity2.start(getActivity(), data.getName(),1);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The grid shows the colour legend; the list shows count, price and share per category.
        grid_view.setAdapter(adapter2);
        list_item.setAdapter(adapter);
    }

    private void initView() {
        listData = new ArrayList<>();
        List<DetailsInfo.ArrayBean> list = new ArrayList<>();
        // A single zero-count entry with an empty name gives the pie something to draw before real
        // data arrives.
        list.add(new DetailsInfo.ArrayBean(0, ""));

        color = new int[]{
                Color.parseColor("#F8F8F8")
        };

        pieView2.setArcIntervalAngle(0);
        pieView2.setDisplayDigits(2);
        pieView2.setAnimStyle(PieView2.ANIM_SWEEP);
        pieView2.setData(list, color, false);
    }

    private void getData() {
        try {
            // info and hashMap are both recreated, so a refresh starts from zero instead of adding
            // to the previous totals.
            info = new DetailsInfo();
            hashMap = new HashMap<>();
            List<ItemsBeansBean> models = DBUtil.queryItemsAll();
            LogUtil.i("chb111", "models: " + models.size());
            info.setTotalCount(models.size());

            // The option row for "全部" holds the category names as one comma-separated string.
            OptionsBeansBean optionsBeans = DBUtil.queryOptionsSorts("全部");
            if (optionsBeans != null && !StringUtils.isEmpty(optionsBeans.getData_value())) {
                LogUtil.i("chb111", "getData_value: " + optionsBeans.getData_value());
                // This counts tokens of the raw split, so "a,,b" gives 3, while the loop below
                // skips the empty token.
                info.setTotalType(optionsBeans.getData_value().split(",").length);
                List<DetailsInfo.ArrayBean> arrayBeanList = new ArrayList<>();
                for (String sort : optionsBeans.getData_value().split(",")) {
                    if (StringUtils.isEmpty(sort)) continue;
                    // Each category is queried separately. A category with no items gets no entry,
                    // so it never appears in the chart or the lists.
                    List<ItemsBeansBean> sortItems = DBUtil.queryItems("全部", sort, "全部");
                    if (!sortItems.isEmpty()) {
                        DetailsInfo.ArrayBean arrayBean = new DetailsInfo.ArrayBean();
                        arrayBean.setCount(sortItems.size());
                        arrayBean.setName(sort);
                        arrayBeanList.add(arrayBean);
                    }
                }

                info.setArray(arrayBeanList);
            }

            // Running sums are kept as decimal strings through BigDecimalUtils. If an add throws,
            // that item is logged and the loop moves on; a failure on the category sum leaves the
            // price already added to total.
            String total = "0";
            for (ItemsBeansBean item : models) {

                try {
                    total = BigDecimalUtils.add(item.getPrice(), total);

                    String sort = item.getItemsSort();
                    String temp = "0";
                    if (hashMap.containsKey(sort)) {
                        temp = hashMap.get(sort);
                    }

                    temp = BigDecimalUtils.add(item.getPrice(), temp);
                    hashMap.put(sort, temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LogUtil.i("chb111", "total: " + total);

            // setData only accepts info whose code is "1000", so the local result is marked with
            // it.
            info.setCode("1000");
            info.setTotalMoeny(total);

            setData();


        } catch (Exception e) {
            e.printStackTrace();
            // Local data failed; fall back to loading the details from the server
            HttpManager.getInstance().getDetails(new HttpListener() {
                @Override
                public void onSuccess(final ResultData resultData, int tag) {
                    // Views may only be touched on the main thread, so parsing and setData are
                    // posted there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = resultData.getDataStr();
                                LogUtil.d(Config.LOG_CODE, "getDetails:: " + result);
                                JSONObject object = new JSONObject(result);

                                // A "1001" code shows the server's msg. Any other response is
                                // parsed whole into DetailsInfo, and setData ignores it unless its
                                // code is "1000".
                                if ("1001".equals(object.getString("code"))) {
                                    ToastUtil.showShort(object.getString("msg"));
                                } else {
                                    info = new Gson().fromJson(result, DetailsInfo.class);
                                    setData();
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
            });
        }
    }


    private void setData() {
        // Without a "1000" code, nothing on screen changes.
        if (info != null && "1000".equals(info.getCode())) {
            tv_total_count.setText(info.getTotalCount() + "");

            if (!StringUtils.isEmpty(info.getTotalMoeny())) {
                tv_total_money.setText("¥ " + info.getTotalMoeny());
            }

            color = new int[]{
                    Color.parseColor("#bad0ab"), Color.parseColor("#88cdaf"), Color.parseColor("#cfabf1"), Color.parseColor("#ff656d"),
                    Color.parseColor("#f4b38a"), Color.parseColor("#f8dd87"), Color.parseColor("#7682d5"), Color.parseColor("#5c6f84"),
                    Color.parseColor("#8ccaff"), Color.parseColor("#ea9b85"), Color.parseColor("#a281a0"), Color.parseColor("#9f5474"),
                    Color.parseColor("#e37e87"), Color.parseColor("#ff9cb3"), Color.parseColor("#71adbb"), Color.parseColor("#868f88"),
                    Color.parseColor("#869500"), Color.parseColor("#c2b689"), Color.parseColor("#ff858a"), Color.parseColor("#8b7288"),
                    Color.parseColor("#ea8aff"), Color.parseColor("#a281a0"), Color.parseColor("#a4a1b2"), Color.parseColor("#d09fad"),
                    Color.parseColor("#9ab7be"), Color.parseColor("#ffb6ab"), Color.parseColor("#7daeff"), Color.parseColor("#9ba2b9")
            };

            // With no categories the chart-and-list block is hidden, but the totals above still
            // update.
            if (!info.getArray().isEmpty()) {
                ll_view2.setVisibility(View.VISIBLE);
                listData = info.getArray();
                // The list is sorted by DetailsInfo.ArrayBean's natural order before the pie
                // receives it, so slices, legend and list rows share one order and one index.
                Collections.sort(listData);
                tv_type.setText(info.getTotalType() + "");
                tv_tips.setText("分类详情（" + listData.size() + "个）");
                pieView2.setData(listData, color, true);

                // Both adapters get the same list instance that was passed to the pie.
                adapter2.setData(listData);
                adapter.setData(listData);
            } else {
                ll_view2.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Runs on the main thread, so getData's direct view updates are allowed; only the refresh code
     * triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo eventBusInfo) {
        if (Config.EVENTBUS_UPDAT_REFRESH.equals(eventBusInfo.getCode())) {
            getData();
        }
    }


    @Override
    public void onClick(View view) {
        // No view ids are handled, so clicks routed here do nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops refresh events after destruction, pairing with the registration in
        // onCreateViewLazy.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
