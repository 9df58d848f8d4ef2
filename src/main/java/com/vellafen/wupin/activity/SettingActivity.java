/*
 * Settings screen: rows open the about and agreement pages, flip a stored reminder switch, check
 * for an update, log out, or delete the account. Logging out clears the stored user fields and
 * posts a login-refresh event before closing. Account deletion first asks the server to delete,
 * then clears the same fields plus the local database. The update check compares the server's
 * version with the installed one and, if the server's is newer, binds DownLoadService and shows
 * the download dialog once connected. The service connection and binder kept in fields are reused
 * by later checks and released in onDestroy.
 */
package com.vellafen.wupin.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.download.DownLoadDialogUtil;
import com.vellafen.wupin.download.DownLoadService;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.UpdateInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.Utils;
import com.vellafen.wupin.utils.VibratorUtil;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.btn_about)
    RelativeLayout btn_about;
    @BindView(R.id.btn_zx)
    TextView btn_zx;
    @BindView(R.id.btn_privacy)
    RelativeLayout btn_privacy;
    @BindView(R.id.btn_agreement)
    RelativeLayout btn_agreement;
    @BindView(R.id.btn_update)
    RelativeLayout btn_update;
    @BindView(R.id.btn_quit)
    TextView btn_quit;
    @BindView(R.id.btn_tixing)
    RelativeLayout btn_tixing;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.iv_kg)
    ImageView iv_kg;
    private Context context;
    /**
     * Created on the first update that needs downloading. A non-null value means bindService was
     * called, so onDestroy must unbind.
     */
    private ServiceConnection connection;
    /**
     * Set only in onServiceConnected, and null while the bind is pending.
     */
    private DownLoadService.DownloadBinder binder;
    /**
     * Replaced each time an update dialog is shown.
     */
    private DownLoadDialogUtil dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        context = this;
        title.setText("设置");
        cancel.setOnClickListener(this);
        btn_about.setOnClickListener(this);
        btn_privacy.setOnClickListener(this);
        btn_agreement.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        btn_quit.setOnClickListener(this);
        btn_tixing.setOnClickListener(this);
        btn_zx.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getVersion sets the "version" flag when a newer version is found, which makes the tips
        // badge show on later visits.
        if (PrefManager.getPrefBoolean("version", false)) {
            tv_tips.setVisibility(View.VISIBLE);
        } else {
            tv_tips.setVisibility(View.GONE);
        }
        // The reminder switch defaults to on when no value has been stored.
        if (PrefManager.getPrefBoolean("isclick", true)) {
            iv_kg.setBackgroundResource(R.drawable.img_on);
        } else {
            iv_kg.setBackgroundResource(R.drawable.img_off);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click vibrates, including closing the screen.
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_about:
                IntentUtils.startActivity(this, AboutMeActivity.class);
                break;
            case R.id.btn_privacy://点击，查看隐私说明
                Intent privacyIntent = new Intent(this, AgreementActivity.class);
                // AgreementActivity gets the page type as a string: "2" for privacy and "1" for
                // the license agreement.
                privacyIntent.putExtra("type", "2");
                startActivity(privacyIntent);
                break;
            case R.id.btn_agreement://软件许可及服务协议
                Intent agreementIntent = new Intent(this, AgreementActivity.class);
                agreementIntent.putExtra("type", "1");
                startActivity(agreementIntent);
                break;
            case R.id.btn_update:
                getVersion();
                break;
            case R.id.btn_quit:
                // The clearing runs only from the listener given to DialogUtil, not directly on
                // the click.
                DialogUtil.showExitLogin(this, new ResultListener() {
                    @Override
                    public void onResultLisener(Object result) {
                        // Emptying the user strings and zeroing the three flags resets the login
                        // state. The posted event lets other screens refresh before this one
                        // finishes.
                        PrefManager.setPrefString(Config.USER_URL, "");
                        PrefManager.setPrefString(Config.USER_ID, "");
                        PrefManager.setPrefString(Config.USER_NAME, "");
                        PrefManager.setPrefString(Config.associatedId, "");
                        PrefManager.setPrefString(Config.sharedPassword, "");
                        PrefManager.setPrefInt(Config.isWrite, 0);
                        PrefManager.setPrefInt(Config.isOneself, 0);
                        PrefManager.setPrefInt(Config.isSharedOff, 0);
                        EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_LOGIN_REFRESH));
                        SettingActivity.this.finish();
                    }
                });
                break;
            case R.id.btn_tixing:
                // The stored value decides the new state and the icon is set to match, defaulting
                // to on as in initData.
                if (PrefManager.getPrefBoolean("isclick", true)) {
                    iv_kg.setBackgroundResource(R.drawable.img_off);
                    PrefManager.setPrefBoolean("isclick", false);
                } else {
                    iv_kg.setBackgroundResource(R.drawable.img_on);
                    PrefManager.setPrefBoolean("isclick", true);
                }
                break;
            case R.id.btn_zx:
                showZXLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Account deletion happens in two steps: the dialog's listener calls deleteAll, and local data
     * is cleared only in its onSuccess, which does not read the response body. A failure leaves
     * everything in place and the screen open.
     */
    private void showZXLogin() {
        DialogUtil.showZXLogin(this, new ResultListener() {
            @Override
            public void onResultLisener(Object result) {
                HttpManager.getInstance().deleteAll(new HttpListener() {
                    @Override
                    public void onSuccess(ResultData resultData, int tag) {
                        // The same user data as logout is cleared.
                        PrefManager.setPrefString(Config.USER_URL, "");
                        PrefManager.setPrefString(Config.USER_ID, "");
                        PrefManager.setPrefString(Config.USER_NAME, "");
                        PrefManager.setPrefString(Config.associatedId, "");
                        PrefManager.setPrefString(Config.sharedPassword, "");
                        PrefManager.setPrefInt(Config.isWrite, 0);
                        PrefManager.setPrefInt(Config.isOneself, 0);
                        PrefManager.setPrefInt(Config.isSharedOff, 0);
                        // Unlike logout, this also clears the local database.
                        DBUtil.clearAllData();
                        EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_LOGIN_REFRESH));
                        SettingActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int state, Request request, int tag) {
                    }
                });
            }
        });
    }

    /**
     * Fetches the latest version, then decodes and parses it on the UI thread. It either starts
     * the download flow or reports that the app is already current.
     */
    private void getVersion() {
        HttpManager.getInstance().getVersion(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                SettingActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String data = BaseCodeUtil.decode(resultData.getDataStr());
                            UpdateInfo info = mGson.fromJson(data, UpdateInfo.class);
                            LogUtil.d(Config.LOG_CODE, "getVersion:: " + data);
                            // A missing body or version is treated as already up to date, not as
                            // an error.
                            if (info == null || info.getVersion() == null) {
                                ToastUtil.showLong("版本已是最新");
                                return;
                            }
                            int oldCode = Utils.getAppVersionCode(mContext);
                            // Dots are removed before comparing, so "1.2.3" becomes 123, which is
                            // compared with the installed version code. A non-numeric version
                            // throws and is reported as a failed check.
                            int newCode = Integer.parseInt(info.getVersion().replaceAll("\\.", ""));
                            if (newCode > oldCode) {
                                // Storing the flag makes initData show the tips badge on later
                                // visits.
                                PrefManager.setPrefBoolean("version", true);
                                startDownloadService(info);
                            } else {
                                ToastUtil.showLong("版本已是最新");
                            }
                        } catch (Exception e) {
                            // A parse error here and a network failure both give the same retry
                            // message.
                            e.printStackTrace();
                            ToastUtil.showLong("检查更新失败，请稍后重试");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                ToastUtil.showLong("检查更新失败，请稍后重试");
            }
        });
    }

    /**
     * Only the first call binds, and its dialog opens once the service is connected. A later call
     * opens the dialog again at once, with its own UpdateInfo, on the binder already held.
     */
    private void startDownloadService(final UpdateInfo updateInfo) {
        Intent intent = new Intent(this, DownLoadService.class);
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder iBinder) {
                    binder = (DownLoadService.DownloadBinder) iBinder;
                    dialogUtils = new DownLoadDialogUtil(SettingActivity.this.context, binder, updateInfo, null);
                    dialogUtils.showUpdateDialog();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            //绑定时若服务未运行则自动创建
            bindService(intent, connection, BIND_AUTO_CREATE);
        } else if (binder != null) {
            // Reached only once a connection exists and its binder has arrived. A call made while
            // the bind is still pending matches neither branch and shows nothing.
            dialogUtils = new DownLoadDialogUtil(context, binder, updateInfo, null);
            dialogUtils.showUpdateDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when a bind was made. Android reports a leaked ServiceConnection when an
        // activity is destroyed while still bound.
        if (connection != null) {
            unbindService(connection);
        }
    }
}
