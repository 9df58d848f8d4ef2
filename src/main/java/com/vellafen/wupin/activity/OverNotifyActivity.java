/*
 * Shows reminders that have ended, loaded from the server through HttpManager.getNotify. getData
 * parses the JSON reply on the UI thread and either fills the adapter or shows the rl_view
 * placeholder. Each row can open the edit screen, delete the reminder, or restore it. Restoring
 * posts EVENTBUS_UPDAT_NOTIFY, which this activity receives itself through onEventBus and answers
 * by fetching the list again. It registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.vellafen.wupin.R;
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
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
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
 * @Description 已结束提醒
 */

public class OverNotifyActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.cancel)
    LinearLayout cancel;

    @BindView(R.id.rl_view)
    RelativeLayout rl_view;

    @BindView(R.id.list_item)
    SwipeListView2 list_item;

    @BindView(R.id.tv_title)
    TextView title;

    /**
     * Adapter over NotifyBean rows; getData replaces its data on each successful load.
     */
    private CommonAdapter<NotifyBean> adapter;

    /**
     * Starts as an empty list in initData and is then swapped for the list parsed from the server
     * reply.
     */
    private List<NotifyBean> listData;


    public static void startActivity(Context context) {
        Intent mIntent = new Intent(context, OverNotifyActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_notify);
        ButterKnife.bind(this);
        // Registration is needed for onEventBus to get the refresh event posted by the restore
        // action.
        EventBus.getDefault().register(this);
        initView();

        initData();

        getData();


    }


    protected void initView() {
        title.setText("已结束");
        cancel.setOnClickListener(this);

        // The empty placeholder shows while the list is empty.
        rl_view.setVisibility(View.VISIBLE);
        list_item.setVisibility(View.GONE);
        // The list view shows rl_view itself whenever the adapter has no items, in addition to the
        // explicit toggling in getData.
        list_item.setEmptyView(rl_view);

    }

    protected void initData() {
        listData = new ArrayList<>();

        adapter = new CommonAdapter<NotifyBean>(mContext, listData, R.layout.list_notify_item) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void bindData(int position, ViewHolder holder, final NotifyBean data) {
                RelativeLayout ll_view = (RelativeLayout) holder.get(R.id.ll_view);
                ImageView iv_icon = (ImageView) holder.get(R.id.iv_icon);
                TextView tv_title = (TextView) holder.get(R.id.tv_title);
                TextView tv_text = (TextView) holder.get(R.id.tv_text);
                TextView tv_time = (TextView) holder.get(R.id.tv_time);
                Button btn_delete = (Button) holder.get(R.id.btn_delete);
                Button btn_archive = (Button) holder.get(R.id.btn_archive);

                // Delete stays hidden only when isOneself is 1 and isWrite is 0; both preferences
                // default to 0, so with nothing stored the button keeps its layout visibility.
                if (PrefManager.getPrefInt(Config.isOneself, 0) == 1 && PrefManager.getPrefInt(Config.isWrite, 0) == 0) {
                    btn_delete.setVisibility(View.GONE);
                }

                // The restore button is hidden on every row of this screen, and its label is set
                // only for the case it is shown.
                btn_archive.setVisibility(View.GONE);
                tv_text.setTextColor(Color.RED);
                tv_text.setText("已结束");
                btn_archive.setText("恢复提醒");

                // A value containing "http" is loaded as a full URL; anything else is treated as a
                // path on Config.HOST, e.g. "/up/a.png" becomes Config.HOST + "/up/a.png".
                if (!StringUtils.isEmpty(data.getImg_url()) && data.getImg_url().contains("http")) {
                    Glide.with(mContext).load(data.getImg_url()).into(iv_icon);
                } else {
                    Glide.with(mContext).load(Config.HOST + data.getImg_url()).into(iv_icon);
                }

                tv_title.setText(data.getItems_name());
                // Formats the notify time with DateUtil.pattern10, after a fixed "reminder time:"
                // prefix.
                tv_time.setText("提醒时间：" + DateUtil.getDateToString(data.getNotify_time(), DateUtil.pattern10));


                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // Opens the add/edit screen pre-filled with this reminder.
                        AddNotifyActivity.startActivity(mContext, data);
                    }
                });


                //删除
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // The 1 passed here selects the delete action in disposeNotify; the row is
                        // removed locally only after the listener reports back.
                        APPHttpUtil.disposeNotify(OverNotifyActivity.this, data, 1, new ResultListener() {
                            @Override
                            public void onResultLisener(Object obj) {
                                listData.remove(data);
                                // The adapter's own notifyDataSetChanged, called from inside this
                                // anonymous subclass.
                                notifyDataSetChanged();
                                // The reminder's create_time serves as the JPush
                                // local-notification id, so the pending local alert is removed
                                // along with the row.
                                JPushInterface.removeLocalNotification(OverNotifyActivity.this, data.getCreate_time());
                            }
                        });
                    }
                });


                btn_archive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // The finish flag is changed on the object before the request, so the
                        // row's copy keeps the new value even if the request does not succeed.
                        data.setIsFinish(1);
                        // Action 0 sends the update; on success the JPush local notification is
                        // set up again and the refresh event is posted.
                        APPHttpUtil.disposeNotify(OverNotifyActivity.this, data, 0, new ResultListener() {
                            @Override
                            public void onResultLisener(Object obj) {

                                APPHttpUtil.setJpushData(mContext, data);

                                // onEventBus in this activity matches this code and calls getData,
                                // so the list is reloaded after a restore.
                                EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_UPDAT_NOTIFY));
                            }
                        });
                    }
                });




            }
        };

        list_item.setAdapter(adapter);

    }


    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();
        // The keyboard is hidden on every click, before the switch.
        hideSoft();
        switch (v.getId()) {
            case R.id.cancel://取消
                finish();
                break;
            case R.id.btn_add://添加
                break;
            case R.id.tv_notify_time://时间点击
                PopWindowUtil.showWheelTime(OverNotifyActivity.this, cancel, new ResultListener() {
                    @Override
                    public void onResultLisener(Object obj) {

                    }
                });
                break;
        }
    }


    /**
     * 获取提醒数据
     */
    private void getData() {

        // The trailing 2 is the request tag passed to getNotify; the callbacks here do not read
        // it.
        HttpManager.getInstance().getNotify(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                // The reply is handled on the UI thread because it changes view visibility and
                // adapter data.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String data = resultData.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "getNotify:: " + data);
                            JSONObject json = new JSONObject(data);

                            // Code "1001" only shows the server message; the list and placeholder
                            // keep their current state.
                            if ("1001".equals(json.getString("code"))) {
                                ToastUtil.showShort(json.getString("msg"));
                                return;
                            }

                            NotifyInfo info = new Gson().fromJson(data, NotifyInfo.class);

                            // A null parse, a code other than "1000", or a missing or empty item
                            // list all fall back to the placeholder.
                            if (info == null || !"1000".equals(info.getCode()) || info.getItemsBeans() == null ||
                                    info.getItemsBeans().isEmpty()) {
                                rl_view.setVisibility(View.VISIBLE);
                                list_item.setVisibility(View.GONE);
                                return;
                            }

                            rl_view.setVisibility(View.GONE);
                            list_item.setVisibility(View.VISIBLE);

                            listData = info.getItemsBeans();


                            // Replaces the adapter's contents with the freshly parsed list.
                            adapter.setData(listData);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {

            }
        },2);
    }


    /**
     * 隐藏软键盘
     */
    private void hideSoft() {
        // The null check covers the case where the system returns no input-method service.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }


    /**
     * Delivered on the main thread, so getData can be called here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo info) {
        if (Config.EVENTBUS_UPDAT_NOTIFY.equals(info.getCode())) {
            getData();
        }
    }


    @Override
    public void onDestroy() {
        if (EventBus.getDefault() != null)//解绑
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
