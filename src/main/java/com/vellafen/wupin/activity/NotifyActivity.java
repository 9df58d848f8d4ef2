/*
 * Lists the user's stored daily reminders from the local database and lets them add or edit one
 * through a popup. onCreate binds views, then initData builds the adapter (and shows a one-time
 * notification on first launch), and getData fills it, so initData must run before getData. Any
 * edit goes through showPop, which first checks that notification-listener access is granted; a
 * saved result reloads the list and starts AlarmService. The list container is hidden whenever the
 * database returns no rows.
 */
package com.vellafen.wupin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.greendao.AlarmModel;
import com.vellafen.wupin.greendao.util.AlarmDBUtil;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.service.AlarmService;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.utils.notify.NotificationHelper;
import com.vellafen.wupin.utils.notify.NotificationPermissionUtil;
import com.vellafen.wupin.view.swipe.SwipeListView2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotifyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.cancel)
    LinearLayout cancel;

    @BindView(R.id.btn_right)
    LinearLayout btn_right;

    @BindView(R.id.btn_course)
    LinearLayout btn_course;

    @BindView(R.id.tv_title)
    TextView title;


    @BindView(R.id.list_item)
    SwipeListView2 list_item;

    @BindView(R.id.ll_view1)
    LinearLayout ll_view1;

    @BindView(R.id.btn_add)
    TextView btn_add;

    /**
     * Renders each AlarmModel row; created in initData and refreshed by every later getData call.
     */
    private CommonAdapter<AlarmModel> adapter;


    /**
     * Latest snapshot from AlarmDBUtil.queryAll(), replaced on each reload rather than edited in
     * place.
     */
    private List<AlarmModel> listData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        setStatusBarTransparent();//状态栏沉浸式

        // Binding must come before initView, which calls methods on the bound fields.
        ButterKnife.bind(this);

        initView();

        initData();

        // Needs the adapter created in initData, because getData calls adapter.setData.
        getData();
    }

    protected void initView() {
        title.setText("定时提醒");
        cancel.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_course.setOnClickListener(this);

    }

    protected void initData() {


        // The "isNotify" preference defaults to true and is set to false right away, so this block
        // runs on the first launch only and later launches skip it.
        if (PrefManager.getPrefBoolean("isNotify", true)) {
            PrefManager.setPrefBoolean("isNotify", false);
            // A fixed model with id 1, used only to post the one-time notification below.
            AlarmModel model = new AlarmModel(1l, "", 0, 0, "极简收纳提醒", "", "打开悬浮通知",
                    false, false, 0);

            NotificationHelper.show(this, model);
        }

        // Initial rows for the adapter; getData queries again straight afterwards in onCreate.
        listData = AlarmDBUtil.queryAll();

        adapter = new CommonAdapter<AlarmModel>(this, listData, R.layout.list_salarm_item) {
            // The annotation limits this override to API 24 and above for lint.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void bindData(int position, ViewHolder holder, final AlarmModel data) {
                TextView tv_item_desc = (TextView) holder.get(R.id.tv_item_desc);
                TextView tv_text = (TextView) holder.get(R.id.tv_text);
                TextView tv_time = (TextView) holder.get(R.id.tv_time);
                RelativeLayout ll_view = (RelativeLayout) holder.get(R.id.ll_view);


                tv_item_desc.setText(data.getContent());
                tv_time.setText(data.getTime());
                // Every row gets the same "every day" label; nothing per alarm is read for it.
                tv_text.setText("每天");


                // Tapping a row opens the same popup as the add button, but pre-filled with this
                // alarm.
                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();

                        showPop(data);

                    }
                });


            }
        };

        list_item.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.btn_course://课程点击
                IntentUtils.startActivity(this, CourseActivity.class);
                break;
            case R.id.btn_right://桌面通知按钮点击
                // Opens the same permission dialog that showPop shows when access is missing.
                DialogUtil.showPermiss(this);
                break;
            case R.id.cancel://取消返回
                finish();
                break;
            case R.id.btn_add://添加点击
                // A null model tells the popup to create a new alarm rather than edit one.
                showPop(null);
                break;
        }
    }


    /**
     * Without notification-listener access only the permission dialog is shown, and the popup
     * stays closed until access is granted.
     */
    private void showPop(AlarmModel data) {

        if (!NotificationPermissionUtil.isNotificationListenersEnabled(this)) {
            DialogUtil.showPermiss(this);
        } else {
            PopWindowUtil.showAlarm(this, btn_add, data, new ResultListener() {
                @Override
                public void onResultLisener(Object obj) {
                    // Reloads the list so the saved or changed alarm appears, then starts
                    // AlarmService after each save.
                    getData();
                    Intent ser = new Intent(mContext, AlarmService.class);
                    startService(ser);
                }
            });
        }

    }


    /**
     * 获取数据
     */
    private void getData() {
        listData = AlarmDBUtil.queryAll();
        adapter.setData(listData);
        // An empty result hides ll_view1; any rows make it visible again.
        if (listData.isEmpty()) {
            ll_view1.setVisibility(View.GONE);
        } else {
            ll_view1.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroy() {
        if (EventBus.getDefault() != null)//解绑
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
