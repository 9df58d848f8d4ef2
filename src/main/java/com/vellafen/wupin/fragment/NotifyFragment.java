/*
 * Shows the reminders tab: a swipeable list of reminders fetched from the server, an empty
 * placeholder, a button for expired reminders and a button for adding one. On lazy view creation
 * it binds views, registers with EventBus, builds the adapter and then fetches data; an
 * EVENTBUS_UPDAT_NOTIFY event fetches again. Tapping a row opens the editor, and delete or archive
 * call APPHttpUtil.disposeNotify, then drop the row and cancel its JPush local notification once
 * the result callback runs. The isOneself and isWrite preferences cached at login hide the add,
 * delete and archive controls when isOneself is 1 and isWrite is 0.
 */
package com.vellafen.wupin.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shizhefei.fragment.LazyFragment;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.AddNotifyActivity;
import com.vellafen.wupin.activity.LoginActivity;
import com.vellafen.wupin.activity.OverNotifyActivity;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.NotifyInfo;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.view.swipe.SwipeListView2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 通知
 */
public class NotifyFragment extends LazyFragment implements View.OnClickListener {

    @BindView(R.id.rl_view)
    RelativeLayout rl_view;
    //过期
    @BindView(R.id.btn_left)
    LinearLayout btn_left;
    //创建
    @BindView(R.id.btn_right)
    LinearLayout btn_right;
    @BindView(R.id.list_item)
    SwipeListView2 list_item;

    /**
     * Backing list for the adapter. getData replaces it with the server's list, and the row
     * callbacks remove from whichever list this field holds at that moment.
     */
    private List<NotifyBean> listData;
    private CommonAdapter<NotifyBean> adapter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_notify);
        ButterKnife.bind(this, getContentView());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        getData();
        // This read-only case (isOneself 1, isWrite 0) hides the add button. The preferences are
        // read once, when the view is created.
        if (1 == PrefManager.getPrefInt(Config.isOneself, 0) && 0 == PrefManager.getPrefInt(Config.isWrite, 0)) {
            btn_right.setVisibility(View.GONE);
        }
    }

    private void initData() {
        listData = new ArrayList<>();
        adapter = new CommonAdapter<NotifyBean>(getContext(), listData, R.layout.list_notify_item) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void bindData(int position, ViewHolder holder, NotifyBean data) {
                RelativeLayout ll_view = (RelativeLayout) holder.get(R.id.ll_view);
                ImageView iv_icon = (ImageView) holder.get(R.id.iv_icon);
                TextView tv_title = (TextView) holder.get(R.id.tv_title);
                TextView tv_time = (TextView) holder.get(R.id.tv_time);
                Button btn_delete = (Button) holder.get(R.id.btn_delete);
                Button btn_archive = (Button) holder.get(R.id.btn_archive);

                //添加或修改权限
                if (1 == PrefManager.getPrefInt(Config.isOneself, 0) && 0 == PrefManager.getPrefInt(Config.isWrite, 0)) {
                    btn_delete.setVisibility(View.GONE);
                    btn_archive.setVisibility(View.GONE);
                }

                //绑定数据
                if (!StringUtils.isEmpty(data.getImg_url()) && data.getImg_url().contains("http")) {
                    Glide.with(getActivity())
                            .load(data.getImg_url())
                            .into(iv_icon);
                } else {
                    Glide.with(getActivity())
                            .load(Config.HOST + data.getImg_url())
                            .into(iv_icon);
                }
                tv_title.setText(data.getItems_name());
                // notify_time is formatted with DateUtil.pattern10 and shown after a fixed label.
                tv_time.setText("提醒时间：" + DateUtil.getDateToString(data.getNotify_time(), DateUtil.pattern10));

                //点击进入提醒编辑
                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // Passing this row's bean opens the editor for that reminder; the add
                        // button passes null instead.
                        AddNotifyActivity.startActivity(getContext(), data);
                    }
                });

                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // Delete passes mode 1 and archive passes mode 0. The row leaves the list
                        // only inside the result callback, so it stays on screen until
                        // disposeNotify reports back.
                        APPHttpUtil.disposeNotify(getActivity(), data, 1, new ResultListener() {
                            @Override
                            public void onResultLisener(Object o) {
                                // remove(data) relies on NotifyBean equality. JPush uses
                                // create_time as the local notification id, so removal cancels
                                // only a notification that was added under that id.
                                listData.remove(data);
                                notifyDataSetChanged();
                                //删除本地通知
                                JPushInterface.removeLocalNotification(v.getContext(), data.getCreate_time());
                            }
                        });
                    }
                });
                btn_archive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // isFinish is set to 2 on the bean before the request is sent, and the
                        // bean keeps that value whether or not the result callback runs.
                        data.setIsFinish(2);
                        APPHttpUtil.disposeNotify(getActivity(), data, 0, new ResultListener() {
                            @Override
                            public void onResultLisener(Object o) {
                                listData.remove(data);
                                notifyDataSetChanged();
                                //删除本地通知
                                JPushInterface.removeLocalNotification(v.getContext(), data.getCreate_time());
                            }
                        });
                    }
                });
            }
        };
        list_item.setAdapter(adapter);
    }

    private void initView() {
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        // The empty placeholder shows while the list is empty.
        rl_view.setVisibility(View.VISIBLE);
        list_item.setVisibility(View.GONE);
        // With an empty view set, the AdapterView switches rl_view and the list whenever the
        // adapter's item count changes. For example, after the last row is deleted the placeholder
        // reappears.
        list_item.setEmptyView(rl_view);
    }

    /**
     * Both buttons require a stored user id. Without one, the user goes to login and neither
     * screen opens.
     */
    @Override
    public void onClick(View view) {
        VibratorUtil.instance().click();
        String userId = PrefManager.getPrefString(Config.USER_ID, "");
        if (StringUtils.isEmpty(userId)) {
            IntentUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:     //过期的
                OverNotifyActivity.startActivity(getContext());
                break;
            case R.id.btn_right:    //添加
                AddNotifyActivity.startActivity(getContext(), null);
                break;
        }
    }

    /**
     * Fetches reminders and posts the view work to the UI thread, skipping it once the fragment
     * has no activity. Code "1001" only shows the server message. Code "1000" with a non-empty
     * list shows that list. Any other result, including an empty list, shows the placeholder
     * without clearing the adapter. Failures are ignored.
     */
    private void getData() {
        HttpManager.getInstance().getNotify(new HttpListener() {
            @Override
            public void onSuccess(ResultData data, int tag) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String json = data.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "getNotify:: " + json);
                            // The JSON is read twice: first as a JSONObject for the code check,
                            // then by Gson. A missing "code" key throws JSONException, which is
                            // caught below.
                            JSONObject object = new JSONObject(json);
                            if ("1001".equals(object.getString("code"))) {
                                ToastUtil.showShort(object.getString("msg"));
                            } else {
                                NotifyInfo info = new Gson().fromJson(json, NotifyInfo.class);
                                if (info != null && "1000".equals(info.getCode())
                                        && info.getItemsBeans() != null && !info.getItemsBeans().isEmpty()) {
                                    rl_view.setVisibility(View.GONE);
                                    list_item.setVisibility(View.VISIBLE);

                                    listData = info.getItemsBeans();
                                    adapter.setData(listData);
                                } else {
                                    rl_view.setVisibility(View.VISIBLE);
                                    list_item.setVisibility(View.GONE);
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
        }, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo info) {
        //刷新
        if (Config.EVENTBUS_UPDAT_NOTIFY.equals(info.getCode())) {
            // Only EVENTBUS_UPDAT_NOTIFY triggers a refetch; this handler ignores other codes
            // posted on the bus.
            getData();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault() != null) {
            // Unregisters so the default EventBus no longer delivers events to this fragment after
            // it is destroyed.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
