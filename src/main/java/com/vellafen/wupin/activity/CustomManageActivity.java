/*
 * Lets the user view the rooms or locations stored as one comma-separated value, and open the add
 * screen with that value. onCreate binds the views and reads the type and flag extras. It then
 * builds the RecyclerView with a drag helper and requests the value from the server. The response
 * callback splits the value into listData, swaps the empty and list views, and hands both to the
 * adapter. A refresh event on the EventBus repeats the request, and two stored preferences can
 * hide the add controls.
 */
package com.vellafen.wupin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.recycle.RecycleAdapter;
import com.vellafen.wupin.adapter.recycle.SimpleItemTouchHelperCallback;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.CustomManageInfo;
import com.vellafen.wupin.response.DataInfo;
import com.vellafen.wupin.response.EventBusInfo;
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

/**
 * Lists the comma-separated values (rooms or locations, chosen by type) fetched from the server.
 * rl_view shows while no value is listed, and rl_view2 replaces it once one is.
 */
public class CustomManageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.btn_add)
    ImageView btn_add;
    @BindView(R.id.recyView)
    RecyclerView recyView;

    @BindView(R.id.rl_view)
    RelativeLayout rl_view;
    @BindView(R.id.rl_view2)
    RelativeLayout rl_view2;
    /**
     * Intent extra that picks the server query and the title, and is stored in each DataInfo
     * entry.
     */
    private String type;
    /**
     * Raw comma-separated value from the last "1000" response that had items. A response without
     * items leaves it unchanged. It is passed whole to the add screen.
     */
    private String datas;
    /**
     * Entries shown by the adapter. getData only appends to it, so it is replaced before each
     * reload.
     */
    private List<DataInfo> listData;
    private RecycleAdapter adapter;
    private String flag;

    /**
     * Launcher whose type and flag extras are read back in initView.
     */
    public static void startActivity(Activity activity, String type, String flag) {
        Intent intent = new Intent(activity, CustomManageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_sort);
        // Binding must come before initView, which uses the bound views. initView must come before
        // initData, because the adapter is built with the type and flag that initView reads.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
        getData();
        // Both stored ints default to 0, so the add button and the right text stay visible unless
        // isOneself is 1 and isWrite is 0.
        if (PrefManager.getPrefInt(Config.isOneself, 0) == 1 && PrefManager.getPrefInt(Config.isWrite, 0) == 0) {
            btn_add.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        flag = getIntent().getStringExtra("flag");
        // Any other type leaves the title the layout gives it.
        if (Config.DATA_ROOMS.equals(type)) {
            title.setText("房间管理");
        } else if (Config.DATA_LOCATION.equals(type)) {
            title.setText("位置管理");
        }
        cancel.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // Starts on the empty view until a response lists at least one entry.
        rl_view2.setVisibility(View.GONE);
        rl_view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        listData = new ArrayList<>();
        adapter = new RecycleAdapter(this, listData, type, flag);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyView);
        // The adapter is handed the same helper that is attached to the list.
        adapter.setItemHelper(itemTouchHelper);
        // 创建线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // 给RecyclerView设置布局管理器
        recyView.setLayoutManager(layoutManager);
        // 给RecyclerView设置适配器
        recyView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo bus) {
        if (Config.EVENTBUS_UPDAT_REFRESH.equals(bus.getCode())) {
            // Starts a fresh list so the reload doesn't append to old entries. The adapter keeps
            // its previous list until a "1000" response calls setData.
            listData = new ArrayList<>();
            getData();
        }
    }

    private void getData() {
        // A network failure is ignored, so the views keep their current state.
        HttpListener listener = new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                // The callback may arrive off the main thread, so views and listData are touched
                // only inside this Runnable.
                CustomManageActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String json = resultData.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "getCustomManage:: " + json);
                            JSONObject object = new JSONObject(json);
                            String code = object.getString("code");
                            // "1001" shows the server message. Any other code is parsed, but only
                            // "1000" changes the list.
                            if ("1001".equals(code)) {
                                String msg = object.getString("msg");
                                ToastUtil.showShort(msg);
                            } else {
                                Gson gson = new Gson();
                                CustomManageInfo data = gson.fromJson(json, CustomManageInfo.class);
                                // A "1000" response with no items still updates the views, but
                                // datas keeps its earlier value.
                                if (data != null && "1000".equals(data.getCode())) {
                                    List<OptionsBeansBean> list = data.getItemsBeans();
                                    if (list != null && !list.isEmpty()) {
                                        datas = list.get(0).getData_value();
                                        if (!StringUtils.isEmpty(datas)) {
                                            // Empty pieces and the "全部" entry are dropped. For
                                            // example, "全部,A,,B" adds A and B.
                                            String[] strings = datas.split(",");
                                            for (String value : strings) {
                                                if (!StringUtils.isEmpty(value) && !"全部".equals(value)) {
                                                    listData.add(new DataInfo(value, type));
                                                }
                                            }
                                        }
                                    }
                                    // The list shows when it has an entry, else the empty view.
                                    rl_view2.setVisibility(listData.isEmpty() ? View.GONE : View.VISIBLE);
                                    rl_view.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                                    adapter.setData(listData, datas);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure, such as a missing code field, is only printed, and
                            // the list and views keep their state.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
            }
        };
        HttpManager.getInstance().getCustomManage(listener, type);
    }

    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_add:
            case R.id.tv_right:
                // Until a response with items has set datas, the list is empty: "全部" alone.
                AddSortNameActivity.start(this, "", type, StringUtils.isEmpty(datas) ? "全部" : datas);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault() != null) {
            // Balances the register call in onCreate, so refresh events stop reaching this
            // activity.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
