/*
 * Shows one tab per location for a given room and item sort, each tab backed by its own
 * FJDetailsFragment. Tab names come from the locally stored location option, kept only where the
 * database holds items for that room, sort and location. When no local option exists, they come
 * from a server request instead. The activity tracks the current tab's fragment through indicator
 * clicks and page changes. Select-all, edit mode and delete act on that fragment. A refresh event
 * rebuilds the tabs and keeps the same index where it still exists.
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.TopScrollPagerAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.fragment.FJDetailsFragment;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.LocationInfo;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FJDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    LinearLayout tv_right;
    @BindView(R.id.indicator)
    ScrollIndicatorView indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private TopScrollPagerAdapter pagerAdapter;
    private List<String> listData;
    @BindView(R.id.btn_select)
    TextView btn_select;
    @BindView(R.id.btn_delete)
    TextView btn_delete;
    /**
     * Edit-mode and select-all flags. Leaving edit mode also clears the select-all flag.
     */
    private boolean isEdit, isSelect;
    @BindView(R.id.view_bottom)
    RelativeLayout view_bottom;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Intent extras. They are passed to the pager adapter on each rebuild and used as the query
     * keys in getData and deleteData.
     */
    private String room, itemsSort, imgSort;
    /**
     * Index of the current tab, kept across rebuilds.
     */
    private int mPosition = 0;
    private List<Fragment> fragments;
    /**
     * Current tab's fragment, which receives select, edit and delete actions. It stays null until
     * getData builds a tab or the user picks one.
     */
    private FJDetailsFragment fragment;

    /**
     * Launcher whose three extras are read back in initView.
     */
    public static void start(Context context, String room, String itemsSort, String imgSort) {
        Intent intent = new Intent(context, FJDetailsActivity.class);
        intent.putExtra("room", room);
        intent.putExtra("itemsSort", itemsSort);
        intent.putExtra("imgSort", imgSort);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fj_details);
        EventBus.getDefault().register(this);
        // Views are bound before initView uses them. initView reads the extras before initData
        // hands them to the adapter. getData runs last, once the adapter exists.
        ButterKnife.bind(this);
        initView();
        initData();
        getData();
        // Same preference rule as elsewhere: the edit toggle is hidden only when isOneself is 1
        // and isWrite is 0.
        if (PrefManager.getPrefInt(Config.isOneself, 0) == 1 && PrefManager.getPrefInt(Config.isWrite, 0) == 0) {
            tv_right.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        cancel.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        room = getIntent().getStringExtra("room");
        itemsSort = getIntent().getStringExtra("itemsSort");
        imgSort = getIntent().getStringExtra("imgSort");
        // Joins the extras with a full-width dash. For example, room "A" and sort "B" give "A－B".
        // A missing extra shows as "null".
        tv_title.setText(room + "－" + itemsSort);
    }

    @Override
    protected void initData() {
        listData = new ArrayList<>();
        isEdit = false;
        isSelect = false;
        // Keeps up to four pages on each side alive, so switching tabs does not rebuild nearby
        // fragments.
        viewPager.setOffscreenPageLimit(4);
        //开始配置
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF61CBB3, Color.parseColor("#333333")).setSize(16, 16));
        indicator.setScrollBar(new ColorBar(getApplicationContext(), Color.parseColor("#61CBB3"), 5));
        fragments=new ArrayList<>();
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        pagerAdapter = new TopScrollPagerAdapter(mContext, getSupportFragmentManager());
        // The adapter starts with empty lists. getData supplies the real ones.
        pagerAdapter.setData(fragments, listData, room, itemsSort, imgSort);
        indicatorViewPager.setAdapter(pagerAdapter);
        indicatorViewPager.setOnIndicatorItemClickListener(new Indicator.OnIndicatorItemClickListener() {

            @Override
            public boolean onItemClick(View v, int position) {
                VibratorUtil.instance().click();
                mPosition = position;
                // mPosition follows indicator clicks and swipes. getData reuses it to pick fragment
                // from the rebuilt list.
                fragment = (FJDetailsFragment) fragments.get(mPosition);
                return false;
            }
        });
        // Swipes update mPosition and fragment in the same way as clicks, so both paths agree on
        // the current tab.
        indicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) ->
                fragment = (FJDetailsFragment) fragments.get(mPosition = currentItem));
        //开始配置结束

    }

    /**
     * Reports whether edit mode is on.
     */
    public boolean getIsEdit() {
        return isEdit;
    }

    /**
     * Sets the flag and the label only. Unlike the select button, it does not forward the state to
     * the fragment.
     */
    public void setAllSelect(boolean isSelect) {
        if (isSelect) {
            this.isSelect = true;
            btn_select.setText("全不选");
        } else {
            this.isSelect = false;
            btn_select.setText("全选");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo bus) {
        if (Config.EVENTBUS_UPDAT_REFRESH.equals(bus.getCode())) {
            // Rebuilds every tab. The current index is carried over through mPosition.
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_select:
                // Toggles the flag and label before forwarding them. With no current fragment,
                // only the label changes.
                if (!isSelect) {
                    isSelect = true;
                    btn_select.setText("全不选");
                } else {
                    isSelect = false;
                    btn_select.setText("全选");
                }
                if (fragment != null) fragment.setAllSelect(isSelect);
                break;
            case R.id.tv_right:
                // The fragment is notified both on entering and on leaving edit mode. Leaving also
                // resets the select-all label.
                if (!isEdit) {
                    isEdit = true;
                    view_bottom.setVisibility(View.VISIBLE);
                } else {
                    isEdit = false;
                    isSelect = false;
                    btn_select.setText("全选");
                    view_bottom.setVisibility(View.GONE);
                }
                if (fragment != null) fragment.setEdit();
                break;
            case R.id.btn_delete:
                // Deletion runs only from the dialog's result callback.
                DialogUtil.showDeleteDialog(mContext, "确定删除选中的物品吗？", new ResultListener() {
                    @Override
                    public void onResultLisener(Object resultObj) {
                        deleteData();
                    }
                });
                break;
        }
    }

    private void getData() {
        // Fresh lists on every call. The adapter keeps its previous lists until setData below.
        listData = new ArrayList<>();
        fragments=new ArrayList<>();
        OptionsBeansBean optionsBeansBean = DBUtil.queryOptionsSorts(Config.DATA_LOCATION);
        // The server is asked only when there is no local location option or its value is empty.
        if (optionsBeansBean == null || StringUtils.isEmpty(optionsBeansBean.getData_value())) {
            HttpListener listener = new HttpListener() {
                @Override
                public void onSuccess(ResultData resultData, int tag) {
                    FJDetailsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                String json = resultData.getDataStr();
                                LogUtil.d(Config.LOG_CODE, "getLocationSort:: " + json);
                                Gson gson = new Gson();
                                LocationInfo data = gson.fromJson(json, LocationInfo.class);
                                if (data != null && "1000".equals(data.getCode())) {
                                    List<String> list = data.getLocations();
                                    if (list != null) {
                                        // The server list is used as it is, without the
                                        // per-location item check of the local branch.
                                        listData = list;
                                        for (String name : listData){
                                            fragments.add(new FJDetailsFragment());
                                        }
                                        // The last tab stands in when mPosition's is gone; with
                                        // no tab, fragment stays as it was.
                                        if (!fragments.isEmpty()) fragment = (FJDetailsFragment) fragments.get(Math.min(mPosition, fragments.size() - 1));
                                        pagerAdapter.setData(fragments,listData, room, itemsSort, imgSort);
                                        pagerAdapter.notifyDataSetChanged();
                                    }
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
            };
            // Network failure is ignored, so the adapter keeps showing its previous tabs.
            HttpManager.getInstance().getLocationSort(listener, room, itemsSort);
        } else {
            // Splits the local option, skips empty names, and keeps a name only if the database
            // has items for this room, sort and name. For example, "A,,B" with items only under B
            // yields one tab, B.
            String[] strings = optionsBeansBean.getData_value().split(",");
            for (String name : strings) {
                if (!StringUtils.isEmpty(name)) {
                    if (!DBUtil.queryItems(room, itemsSort, name).isEmpty()) {
                        listData.add(name);
                        fragments.add(new FJDetailsFragment());
                    }
                }
            }
            // Same index rule as the server branch.
            if (!fragments.isEmpty()) fragment = (FJDetailsFragment) fragments.get(Math.min(mPosition, fragments.size() - 1));
            pagerAdapter.setData(fragments,listData, room, itemsSort, imgSort);
            pagerAdapter.notifyDataSetChanged();
        }

    }


    private void deleteData() {
        // Sends the current fragment's selection for deletion under this sort and room. Without a
        // current fragment, nothing happens.
        if (fragment != null) APPHttpUtil.deleteData(fragment.getDeleteData(), itemsSort, room);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault() != null) {
            // Balances the register call in onCreate, so refresh events stop after destruction.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
