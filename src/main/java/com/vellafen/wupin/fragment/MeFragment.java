/*
 * Builds the profile tab: a header with avatar, name and a description line, a VIP button, a
 * settings button and a grid of 13 feature entries. On lazy view creation it binds views,
 * registers with EventBus, builds the grid, then requests the user's profile. The response fills
 * the header and caches user fields in PrefManager that other screens read, such as isOneself and
 * isWrite, which NotifyFragment uses to hide edit controls. Grid entries, the VIP button and the
 * login area check for a stored user id first and send the user to LoginActivity when it is empty.
 * A login-refresh event repeats the profile request.
 */
package com.vellafen.wupin.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shizhefei.fragment.LazyFragment;
import com.yanzhenjie.permission.AndPermission;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.CustomManageActivity;
import com.vellafen.wupin.activity.HelpActivity;
import com.vellafen.wupin.activity.LoginActivity;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.NotifyActivity;
import com.vellafen.wupin.activity.ProposalActivity;
import com.vellafen.wupin.activity.SettingActivity;
import com.vellafen.wupin.activity.ShowMsgActivity;
import com.vellafen.wupin.activity.ShowlimitActivity;
import com.vellafen.wupin.activity.VipActivity;
import com.vellafen.wupin.activity.WPSortManageActivity;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.gesture.LoginSettingActivity;
import com.vellafen.wupin.gesture.SetGestureLockActivity;
import com.vellafen.wupin.gesture.utils.PreferenceUtils;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.LoginInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.zxinglibrary.android.CaptureActivity;
import com.vellafen.wupin.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MeFragment extends LazyFragment implements View.OnClickListener {

    @BindView(R.id.iv_heard)
    ImageView iv_heard;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_desc)
    TextView tv_desc;

    //开通VIP
    @BindView(R.id.btn_vip)
    TextView btn_vip;

    @BindView(R.id.ll_login)
    RelativeLayout ll_login;

    @BindView(R.id.btn_setting)
    LinearLayout btn_setting;

    @BindView(R.id.grid_view)
    GridView grid_view;

    /**
     * Drawable ids indexed by grid position; bindData reads icons[position], so this array must
     * stay parallel to listData.
     */
    private int[] icons;
    /**
     * Grid labels. The click handler chooses its action by comparing the label text itself, so
     * renaming a label here without changing the matching equals check leaves that entry doing
     * nothing beyond the login check.
     */
    private List<String> listData;
    private CommonAdapter<String> adapter;
    /**
     * Value from MainActivity.getExamine(), read once in initData; the profile response writes the
     * server's VIP description into tv_desc only when it equals "1".
     */
    private String examine;
    /**
     * Set only by a successful profile response that carries a user bean. It stays null until
     * then, and while it is null the "共享管理" entry shows a toast instead of the shared-data popup.
     */
    private LoginInfo.UserBeanBean userBeanBean;    //用户信息

    /**
     * Views must be bound before initView and initData touch them, and initData must run before
     * login because the login callback reads examine and the bound views.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_me);
        ButterKnife.bind(this, getContentView());
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        login();
    }

    private void initView() {
        ll_login.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        btn_vip.setOnClickListener(this);
    }

    /**
     * 初始化功能列表
     */
    private void initData() {
        listData = new ArrayList<>();
        // Casts the host activity, so this fragment must live inside MainActivity; any other host
        // throws ClassCastException here.
        examine = ((MainActivity) getActivity()).getExamine();
        // Each icon is matched to the label at the same index in listData, because bindData reads
        // icons[position]. Both lists hold 13 entries. A label added without an icon throws
        // ArrayIndexOutOfBoundsException, and a reorder pairs labels with the wrong icons.
        // Positions 0 and 1 share the same icon.
        icons = new int[]{
                R.mipmap.img_manage_shared,
                R.mipmap.img_manage_shared,
                R.mipmap.img_manage_location,
                R.mipmap.img_manage_room,
                R.mipmap.img_flgl,
                R.mipmap.img_scan,
                R.mipmap.img_gq,
                R.mipmap.img_show_msg,
                R.mipmap.img_password,
                R.mipmap.img_password,
                R.mipmap.img_help,
                R.mipmap.img_feedback,
                R.mipmap.img_notify,
        };
        // Insertion order sets grid positions. For example, "物品扫码" is index 5 and gets icons[5],
        // img_scan.
        listData.add("共享管理");
        listData.add("云端同步");
        listData.add("位置管理");
        listData.add("房间管理");
        listData.add("分类管理");
        listData.add("物品扫码");
        listData.add("过期信息");
        listData.add("物品显示信息");
        listData.add("开启密码");
        listData.add("登录设置");
        listData.add("使用帮助");
        listData.add("意见反馈");
        listData.add("每日提醒");
        // Every bind attaches a new click listener that captures the label of that row, so a
        // recycled row acts on the label it currently shows.
        adapter = new CommonAdapter<String>(getContext(), listData, R.layout.list_setting_item) {
            @Override
            public void bindData(int position, ViewHolder holder, final String data) {
                LinearLayout btn_item = (LinearLayout) holder.get(R.id.btn_item);
                TextView tv_text = (TextView) holder.get(R.id.tv_text);
                ImageView iv_icon = (ImageView) holder.get(R.id.iv_icon);
                tv_text.setText(data);
                iv_icon.setBackgroundResource(icons[position]);

                btn_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // Login is judged only by a non-empty stored user id, not by the result of
                        // the profile request.
                        String userId = PrefManager.getPrefString(Config.USER_ID, "");
                        if (StringUtils.isEmpty(userId)) {
                            IntentUtils.startActivity(getActivity(), LoginActivity.class);
                            return;
                        }

                        // Every label in listData has a branch in this chain. A new label needs a
                        // branch too, or a tap only vibrates and checks login.
                        if ("共享管理".equals(data)) {
                            if (userBeanBean != null) {
                                // isOneself is cached by login from the user bean. A value of 1
                                // selects showSharedData2; any other value, including the default
                                // 0 when nothing was stored, selects showSharedData.
                                int isOneself = PrefManager.getPrefInt(Config.isOneself, 0);
                                if (isOneself == 1) {
                                    PopWindowUtil.showSharedData2(getActivity(), grid_view, userBeanBean);
                                } else {
                                    PopWindowUtil.showSharedData(getActivity(), grid_view, userBeanBean);
                                }
                            } else {
                                ToastUtil.showShort("网络连接失败，请先登陆");
                            }
                        } else if ("位置管理".equals(data)) {
                            // Location and room management both open CustomManageActivity and are
                            // told apart by the Config data type; both pass the same "0" argument.
                            CustomManageActivity.startActivity(getActivity(), Config.DATA_LOCATION, "0");

                        } else if ("云端同步".equals(data)) {
                            //弹出dialog提示用户，如果手机原有的数据，请先保存
                            DialogUtil.showTipsDialog(getActivity());

                        } else if ("分类管理".equals(data)) {
                            WPSortManageActivity.start(getActivity(), 0);

                        } else if ("物品扫码".equals(data)) {
                            onScanData();

                        } else if ("过期信息".equals(data)) {
                            IntentUtils.startActivity(getActivity(), ShowlimitActivity.class);

                        } else if ("物品显示信息".equals(data)) {
                            IntentUtils.startActivity(getActivity(), ShowMsgActivity.class);

                        } else if ("房间管理".equals(data)) {
                            CustomManageActivity.startActivity(getActivity(), Config.DATA_ROOMS, "0");

                        } else if ("开启密码".equals(data)) {
                            // When the gesture-lock flag is already set, a popup is shown over the
                            // grid; otherwise the user goes to the screen that sets up a lock.
                            if (PreferenceUtils.getBoolean("isgesturelock_key", false)) {
                                PopWindowUtil.showGesture(getActivity(), grid_view);
                            } else {
                                IntentUtils.startActivity(getActivity(), SetGestureLockActivity.class);
                            }

                        } else if ("登录设置".equals(data)) {
                            IntentUtils.startActivity(getActivity(), LoginSettingActivity.class);

                        } else if ("使用帮助".equals(data)) {
                            IntentUtils.startActivity(getActivity(), HelpActivity.class);

                        } else if ("意见反馈".equals(data)) {
                            IntentUtils.startActivity(getActivity(), ProposalActivity.class);

                        } else if ("每日提醒".equals(data)) {
                            IntentUtils.startActivity(getActivity(), NotifyActivity.class);
                        }
                    }
                });
            }
        };
        grid_view.setAdapter(adapter);
    }

    /**
     * Handles the three header views registered in initView. Settings opens without a login check,
     * the login area acts only when logged out, and the VIP button goes to login or to VipActivity
     * depending on the stored user id.
     */
    @Override
    public void onClick(View view) {
        VibratorUtil.instance().click();
        switch (view.getId()) {
            case R.id.ll_login:             //有登陆的按钮
                String userId = PrefManager.getPrefString(Config.USER_ID, "");
                if (StringUtils.isEmpty(userId)) {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.btn_setting:          //设置
                IntentUtils.startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.btn_vip:         //开通vip
                String userId1 = PrefManager.getPrefString(Config.USER_ID, "");
                if (StringUtils.isEmpty(userId1)) {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                } else {
                    IntentUtils.startActivity(getActivity(), VipActivity.class);
                }
                break;
        }
    }

    /**
     * Requests camera and storage permission at runtime before opening the scanner. If they are
     * denied, the user is sent to this app's system settings page and a toast explains that
     * scanning needs the permission.
     */
    private void onScanData() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    // 1.初始化扫描
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    // Scanner options reach CaptureActivity as the "zxingConfig" extra with
                    // full-screen scanning turned off, and zxing_type 0 is passed alongside.
                    ZxingConfig config = new ZxingConfig();
                    config.setFullScreenScan(false);
                    intent.putExtra("zxingConfig", config);
                    intent.putExtra("zxing_type", 0);
                    startActivity(intent);
                })
                .onDenied(permissions -> {
                    // 如果不给则跳转到设置里面设置，获取照相机权限
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    // NEW_TASK lets the system settings screen open as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                })
                .start();
    }

    /**
     * 获取用户信息，设置页面上的数据
     */
    private void login() {
        // Fetches the current user's profile. View updates are posted with runOnUiThread, and a
        // response that arrives after the fragment has lost its activity is dropped. onFailure is
        // empty, so a failed request leaves the header unchanged.
        HttpManager.getInstance().login(new HttpListener() {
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
                            // The payload goes through BaseCodeUtil.decode before it is logged and
                            // parsed by Gson into LoginInfo.
                            json = BaseCodeUtil.decode(json);
                            LogUtil.d(Config.LOG_CODE, "login:: " + json);
                            LoginInfo info = new Gson().fromJson(json, LoginInfo.class);
                            // Only code "1000" counts as logged in; a null parse or any other code
                            // shows the logged-out header. Any exception from decoding or parsing
                            // is caught below and leaves the header as it was.
                            if (info != null && "1000".equals(info.getCode())) {

                                //首页会员信息
                                if ("1".equals(examine)) {
                                    // tv_desc is overwritten only when examine is "1"; otherwise
                                    // it keeps its current text.
                                    tv_desc.setText(info.getVip_desc());
                                }

                                // A success without a user bean changes nothing except possibly
                                // tv_desc. userBeanBean and the cached preferences keep their
                                // earlier values.
                                if (info.getUserBean() != null) {
                                    userBeanBean = info.getUserBean();
                                    tv_name.setText(info.getUserBean().getUser_name());
                                    // Glide shows img_user_nornal if the avatar URL fails to load,
                                    // and circleCrop renders the avatar as a circle.
                                    Glide.with(getContext())
                                            .load(info.getUserBean().getImg_url())  //头像地址
                                            .error(R.mipmap.img_user_nornal)
                                            .circleCrop()
                                            .into(iv_heard);
                                    // These preferences are state shared with other screens. When
                                    // isOneself is 1 and isWrite is 0, NotifyFragment hides its
                                    // add, delete and archive controls, and isOneself also picks
                                    // the shared-data popup above.
                                    PrefManager.setPrefString(Config.USER_URL, info.getUserBean().getImg_url());
                                    PrefManager.setPrefString(Config.USER_NAME, info.getUserBean().getUser_name());
                                    PrefManager.setPrefString(Config.associatedId, info.getUserBean().getAssociatedId());
                                    PrefManager.setPrefString(Config.sharedPassword, info.getUserBean().getSharedPassword());
                                    PrefManager.setPrefInt(Config.isWrite, info.getUserBean().getIsWrite());
                                    PrefManager.setPrefInt(Config.isOneself, info.getUserBean().getIsOneself());
                                    PrefManager.setPrefInt(Config.isSharedOff, info.getUserBean().getIsSharedOff());
                                }
                            } else {
                                //未登录时显示默认信息
                                tv_desc.setText("欢迎使用极简收纳");
                                // The logged-out state resets all three header views and sets
                                // tv_desc whatever the value of examine.
                                tv_name.setText("未登录");
                                Glide.with(getContext())
                                        .load(R.mipmap.img_user_nornal)
                                        .circleCrop()
                                        .into(iv_heard);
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

    /**
     * Delivered on the main thread, so this handler can show the progress dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo info) {
        // A matching code repeats the profile request and shows a progress dialog while
        // APPHttpUtil.getAllData runs. This fragment does not dismiss that dialog itself.
        if (Config.EVENTBUS_LOGIN_REFRESH.contains(info.getCode())) {
            //刷新
            login();
            DialogUtil.showProgress(getActivity(), "正在下载云端数据");
            APPHttpUtil.getAllData();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters so the default EventBus stops delivering events to this fragment after it is
        // destroyed.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
