/*
 * Hosts the main screen: four fragments in a pager that cannot be swiped, driven by a tab
 * indicator whose center button opens a popup. onCreate binds and builds the tabs, then checks for
 * a newer version. It also starts the cloud data download while the "all_data" preference is true,
 * and calls APPHttpUtil.getIsShared. When the server reports a higher version, the check binds
 * DownLoadService once and shows an update dialog from the connection; onDestroy unbinds it.
 * getInfo, getHomeDesc and getExamine expose the OpenDeviceInfo passed in the intent, each
 * guarding against its absence.
 */
package com.vellafen.wupin.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.MainPagerAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.constant.GApp;
import com.vellafen.wupin.download.DownLoadDialogUtil;
import com.vellafen.wupin.download.DownLoadService;
import com.vellafen.wupin.fragment.HomeFragment;
import com.vellafen.wupin.fragment.MeFragment;
import com.vellafen.wupin.fragment.NotifyFragment;
import com.vellafen.wupin.fragment.StatisticsFragment;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.OpenDeviceInfo;
import com.vellafen.wupin.response.UpdateInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.Utils;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tabmain_indicator)
    FixedIndicatorView indicator;
    @BindView(R.id.tabmain_viewPager)
    SViewPager viewPager;

    private View centerView;

    private IndicatorViewPager indicatorViewPager;

    private MainPagerAdapter adapter;
    /**
     * Names and icons are matched by index to the fragment list built in initData, so all three
     * must keep the same order and a length of four.
     */
    private String[] tabNames = {"房间", "数据", "提醒", "我的"};
    private int[] tabIcons = {R.drawable.selector_maintab_1, R.drawable.selector_maintab_2, R.drawable.selector_maintab_3, R.drawable.selector_maintab_5};
    /**
     * 碎片集合
     */
    private List<Fragment> fragments;
    /**
     * 点击的位置
     */
    private int mPostion = 0;

    private OpenDeviceInfo info;
    private HomeFragment homeFragment;

    /**
     * Only centerView is given this listener; the identity check still filters any other view, and
     * a match vibrates and opens the PopWindowUtil.showSelectPicture popup anchored to the center
     * view.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == centerView) {
                VibratorUtil.instance().click();
                PopWindowUtil.showSelectPicture(MainActivity.this, centerView);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusBarTransparent();

        ButterKnife.bind(this);
        initView();
        initData();

        getVersion();//检查更新
        // The download runs only while "all_data" is true, which is the default when it was never
        // stored; the progress dialog is shown before the request starts.
        if (PrefManager.getPrefBoolean("all_data", true)) {
            //下载数据
            DialogUtil.showProgress(mContext, "正在下载云端数据");
            APPHttpUtil.getAllData();
        }
        APPHttpUtil.getIsShared(this);
    }

    @Override
    public void initData() {
        // Null when the intent carries no Config.OPEN_INFO extra, in which case the getters below
        // return null or "".
        info = (OpenDeviceInfo) getIntent().getSerializableExtra(Config.OPEN_INFO);
        //初始化碎片List
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        fragments.add(new StatisticsFragment());
        fragments.add(new NotifyFragment());
        fragments.add(new MeFragment());

        adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        adapter.setData(fragments, tabNames, tabIcons);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(adapter);
        indicatorViewPager.setOnIndicatorItemClickListener(new Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View clickItemView, int position) {

                VibratorUtil.instance().click();
                // Returning false leaves the tab switch to the indicator, so the click only
                // vibrates and records the position.
                mPostion = position;

                return false;
            }
        });
    }

    @Override
    public void initView() {
        // With swiping off, pages change only through the tabs; a limit of 4 keeps all four
        // fragments alive instead of recreating them.
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(4);
        // Inflated with the indicator as parent for layout params but not attached here;
        // setCenterView places it in the indicator.
        centerView = getLayoutInflater().inflate(R.layout.tab_main_center, indicator, false);
        indicator.setCenterView(centerView);
        centerView.setOnClickListener(onClickListener);
    }

    public List<OpenDeviceInfo.BannerBean> getInfo() {
        if (info != null && info.getBanner() != null) {
            return info.getBanner();
        }
        return null;
    }

    public String getHomeDesc() {
        if (info != null) {
            return info.getHome_desc1();
        }
        return "";
    }

    public String getExamine() {
        if (info != null) {
            // Side effect: stores home_desc1, not the examine value, under "qq_login", which
            // LoginActivity.initView reads to decide whether its second login button shows.
            PrefManager.setPrefString("qq_login", info.getHome_desc1());
            return info.getExamine();
        }
        return "";
    }

    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // firstTime starts at 0, so the first press always shows the toast; after a press at
            // t, a second press at t+1500 ms exits, while one at t+2500 ms only shows the toast
            // again and restarts the window.
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtil.showLong("再按一次退出程序");
                firstTime = System.currentTimeMillis();
            } else {
                MainActivity.this.finish();
                // System.exit ends the whole process after finishing, not just this activity.
                System.exit(0);
            }
            // Consuming the back key keeps the default handling from finishing the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //////////////////////////////////////////////////////检查版本
    /**
     * 检查升级
     */
    private void getVersion() {
        HttpManager.getInstance().getVersion(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                // The parse, the preference write and startDownloadService run on the UI thread,
                // where the service binding and the dialog it leads to are made.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //处理UI相关的代码
                            String dataStr = BaseCodeUtil.decode(resultData.getDataStr());
                            UpdateInfo updateInfo = mGson.fromJson(dataStr, UpdateInfo.class);
                            if (updateInfo != null && updateInfo.getVersion() != null) {
                                // The dotted parts are compared as integers from the left, a
                                // missing part counting as 0: "1.2.10" < "1.3.0", so "1.3.0" starts
                                // the update. Non-digit parts throw and are caught below.
                                String[] localName = Utils.getBaseAppVersionName(GApp.instance()).split("\\.");
                                String[] serviceName = updateInfo.getVersion().split("\\.");
                                int diff = 0;
                                // The loop stops at the first unequal part, and diff > 0 means the
                                // server version is newer.
                                for (int i = 0; diff == 0 && i < Math.max(localName.length, serviceName.length); i++) {
                                    diff = Integer.compare(i < serviceName.length ? Integer.parseInt(serviceName[i]) : 0,
                                            i < localName.length ? Integer.parseInt(localName[i]) : 0);
                                }
                                if (diff > 0) {
                                    // The "version" preference records whether an update exists;
                                    // it is set false for an equal or older version and for a
                                    // reply without a version.
                                    PrefManager.setPrefBoolean("version", true);
                                    startDownloadService(updateInfo);
                                } else {
                                    PrefManager.setPrefBoolean("version", false);
                                }
                            } else {
                                PrefManager.setPrefBoolean("version", false);
                            }
                        } catch (Exception e) {
                            // A decode or parse error leaves the preference unchanged and shows no
                            // dialog.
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

    private ServiceConnection connection;
    private DownLoadService.DownloadBinder binder;

    private DownLoadDialogUtil dialogUtils;

    private void startDownloadService(UpdateInfo updateInfo) {
        Intent downloadService = new Intent(this, DownLoadService.class);
        // Only the first call per activity instance binds; later calls find the connection set and
        // do nothing.
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, final IBinder iBinder) {
                    // The cast holds only when DownLoadService returns its DownloadBinder from a
                    // local binding; the dialog receives the binder, the update info and a null
                    // fourth argument.
                    binder = (DownLoadService.DownloadBinder) iBinder;
                    dialogUtils = new DownLoadDialogUtil(mContext, binder, updateInfo, null);
                    dialogUtils.showUpdateDialog();
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            };
            // BIND_AUTO_CREATE creates the service if needed, and onServiceConnected fires once it
            // is bound.
            bindService(downloadService, connection, Context.BIND_AUTO_CREATE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding is done only when a connection was created, since unbindService throws
        // IllegalArgumentException for a connection that was never bound.
        if (connection != null)
            unbindService(connection);
    }
}
