/*
 * Builds the home screen as a scrolling tab strip tied to a ViewPager, with one FJFragment page
 * per room name. onCreateViewLazy inflates and binds the views, registers with EventBus and wires
 * the two buttons. initData then creates the shared tab and page lists and hands them to the
 * adapter, and getData fills those lists. Room names come from a comma-separated value in the
 * local database, or from the rooms request on the network when that value is missing or empty.
 * Choosing a tab stores its room name in the "normal_room" preference. A refresh event rebuilds
 * the tabs only while APPHttpUtil.isRefresh is set.
 */
package com.vellafen.wupin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.LoginActivity;
import com.vellafen.wupin.activity.SearchActivity;
import com.vellafen.wupin.activity.SortDataActivity;
import com.vellafen.wupin.adapter.TopScrollPagerAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.IntentUtils;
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
import org.json.JSONObject;

public class HomeFragment extends LazyFragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    ScrollIndicatorView indicator;
    @BindView(R.id.btn_search)
    LinearLayout btn_search;
    @BindView(R.id.btn_right)
    LinearLayout btn_right;

    /**
     * Links the indicator strip to the ViewPager, so swiping and tapping a tab stay in step.
     */
    private IndicatorViewPager indicatorViewPager;
    /**
     * Holds one page per entry of listData at the same index. getData clears and refills both
     * lists together.
     */
    private List<Fragment> fragments;
    /**
     * Holds the tab labels, which are the room names. The adapter is given this same list
     * instance, so refilling it and calling notifyDataSetChanged is enough to redraw the tabs.
     */
    private List<String> listData ;

    private TopScrollPagerAdapter pagerAdapter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_home);
        ButterKnife.bind(this, getContentView());
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData must run before getData, because getData clears listData and fragments, and
        // those lists only exist once initData has created them.
        initView();
        initData();
        getData();
    }

    private void initData() {
        listData = new ArrayList<>();

        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby rooms does not recreate their fragments.
        viewPager.setOffscreenPageLimit(4);
        // Both text sizes are 16, so a tab changes only its color when selected (teal) or not
        // selected (dark grey).
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF61CBB3, 0xFF333333).setSize(16, 16));
        indicator.setScrollBar(new ColorBar(getApplicationContext(), Color.parseColor("#61CBB3"), 5));

        fragments = new ArrayList<>();

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        pagerAdapter = new TopScrollPagerAdapter(getContext(), getChildFragmentManager());
        // Passes the empty lists now, so the pager has an adapter before any data arrives. getData
        // later fills the same lists.
        pagerAdapter.setData(fragments, listData);
        indicatorViewPager.setAdapter(pagerAdapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // The try block guards listData.get against an index that no longer exists, for
                // example while the lists are being cleared and refilled.
                try {
                    String value = listData.get(currentItem);
                    // The "全部" tab is stored as an empty string instead of its label. Any other
                    // tab stores its room name as is.
                    if ("全部".equals(value)) {
                        PrefManager.setPrefString("normal_room", "");
                    } else {
                        PrefManager.setPrefString("normal_room", value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        btn_search.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    /**
     * 获取柜子数据
     */
    private void getData() {
        // Clearing both lists first makes a refresh replace the tabs instead of appending
        // duplicates.
        listData.clear();
        fragments.clear();

        OptionsBeansBean optionsBeansBean = DBUtil.queryOptionsRooms();
        if (optionsBeansBean != null && !StringUtils.isEmpty(optionsBeansBean.getData_value())) {
            // Empty pieces are skipped, so "A,,B" yields two tabs, A and B, and adds a new
            // argument-less FJFragment for each.
            String[] splitData = optionsBeansBean.getData_value().split(",");
            for (String value : splitData) {
                if (!StringUtils.isEmpty(value)) {
                    listData.add(value);

                    fragments.add(new FJFragment());
                }
            }

            pagerAdapter.setData(fragments, listData);
            pagerAdapter.notifyDataSetChanged();
        } else {
            // This runs only when the database has no room list. Results are applied on the UI
            // thread because they change the adapter's lists. On failure nothing happens, so the
            // strip stays empty.
            HttpManager.getInstance().getRoomsData(new HttpListener() {
                @Override
                public void onSuccess(ResultData resultData, int tag) {
                    // A null activity means the fragment is no longer attached, so the response is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String dataStr = resultData.getDataStr();
                                LogUtil.d(Config.LOG_CODE, "getRoomsData:: " + dataStr);
                                JSONObject jsonObject = new JSONObject(dataStr);
                                // getString throws if "rooms" is absent. The catch below then
                                // swallows the error and no tabs are added.
                                String data = jsonObject.getString("rooms");

                                // Tabs are filled only for code "1000" with a non-empty rooms
                                // string. Any other response leaves the lists as getData cleared
                                // them.
                                if ("1000".equals(jsonObject.getString("code")) && !StringUtils.isEmpty(data)) {
                                    String[] splitData = data.split(",");
                                    for (String value : splitData) {
                                        if (!StringUtils.isEmpty(value)) {
                                            listData.add(value);

                                            fragments.add(new FJFragment());
                                        }
                                    }
                                    pagerAdapter.setData(fragments, listData);
                                    pagerAdapter.notifyDataSetChanged();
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

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void onEventBus(EventBusInfo info) {
        if (Config.EVENTBUS_UPDAT_REFRESH.equals(info.getCode())) {
            // isRefresh is a static flag cleared before reloading. Further refresh events do
            // nothing until something sets it again.
            if (APPHttpUtil.isRefresh) {
                APPHttpUtil.isRefresh = false;
                getData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        VibratorUtil.instance().click();
        switch (view.getId()) {
            case R.id.btn_search:
                // Both buttons need a stored user id. Without one, the login screen opens and the
                // requested screen is not started.
                if (StringUtils.isEmpty(PrefManager.getPrefString(Config.USER_ID, ""))) {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                    return;
                }
                SearchActivity.startActivity(getActivity(), 1);
                break;
            case R.id.btn_right:
                if (StringUtils.isEmpty(PrefManager.getPrefString(Config.USER_ID, ""))) {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                    return;
                }
                SortDataActivity.startActivity(getActivity(), 1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreateViewLazy, so events are no longer delivered to
        // this destroyed fragment.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
