/*
 * Shows the about screen: the app version, the stored user ID with a copy action, and a support
 * contact fetched from the server. onCreate binds the views, then initView fills in what is known
 * locally and initData requests the help entries. The response callback runs on the UI thread,
 * cuts the contact text into strwx and puts it on btn_copy's label. onClick later copies strwx, so
 * that button only has a value to copy after the callback has succeeded.
 */
package com.vellafen.wupin.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.constant.GApp;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.HelpInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.Utils;
import com.vellafen.wupin.utils.VibratorUtil;

import okhttp3.Request;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.btn_copy)
    TextView btn_copy;
    @BindView(R.id.tv_fz)
    TextView tv_fz;
    @BindView(R.id.tv_userid)
    TextView tv_userid;
    @BindView(R.id.cancel)
    LinearLayout cancel;
    /**
     * Contact text cut from the help response; only the initData callback sets it, and only the
     * btn_copy click reads it.
     */
    private String strwx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);

        // Views must be bound before initView touches them, or the fields are still null.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        title.setText("关于我们");
        cancel.setOnClickListener(this);
        tv_fz.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        tv_version.setText(Utils.getBaseAppVersionName(GApp.instance()));
        // The ID row and its copy trigger are shown only when a user ID is stored; an empty or
        // missing pref hides both.
        if (StringUtils.isEmpty(PrefManager.getPrefString(Config.USER_ID, "")))
        {
            tv_userid.setVisibility(View.GONE);
            tv_fz.setVisibility(View.GONE);
        }
        else  {
            tv_userid.setVisibility(View.VISIBLE);
            tv_fz.setVisibility(View.VISIBLE);
            tv_userid.setText("ID："+PrefManager.getPrefString(Config.USER_ID,""));
        }

    }

    @Override
    protected void initData() {
        HttpManager.getInstance().getHelp(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                // View updates must run on the UI thread, so the parsing and button changes are
                // posted there.
                AboutMeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The payload is decoded with BaseCodeUtil before Gson parses it into
                            // HelpInfo.
                            String result=BaseCodeUtil.decode(resultData.getDataStr());
                            LogUtil.d(Config.LOG_CODE,"getHelp:: "+result);
                            HelpInfo info=mGson.fromJson(result,HelpInfo.class);
                            // Only a code of "1000" touches the button; any other code leaves it
                            // as it was.
                            if ("1000".equals(info.getCode()))
                            {
                                btn_copy.setVisibility(View.VISIBLE);
                                // Reads the second-to-last help entry; with fewer than two entries
                                // the index is out of range and the catch below handles the
                                // exception.
                                String content=info.getData().get(info.getData().size()-2).getContent();
                                if (content.contains("客服微信："))
                                {
                                    // The marker is five characters long, so index+5 starts right
                                    // after it; for content "...客服微信：abc123", strwx becomes
                                    // "abc123", which is everything to the end of the entry.
                                    int index=content.indexOf("客服微信：");
                                    strwx=content.substring(index+5);
                                    btn_copy.setText("复制客服微信号："+strwx);
                                }
                                else {
                                    btn_copy.setVisibility(View.GONE);
                                }

                            }
                        }catch (Exception e)
                        {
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

    @Override
    public void onClick(View v) {
        // Every click vibrates first, whichever view was tapped.
        VibratorUtil.instance().click();
        switch (v.getId())
        {
            case R.id.cancel:
                finish();
                break;
            // Copies the stored user ID as plain text.
            case R.id.tv_fz:
                ClipboardManager cmm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label",  PrefManager.getPrefString(Config.USER_ID,""));
                cmm.setPrimaryClip(mClipData);
                ToastUtil.showShort("复制成功");
                break;
            case R.id.btn_copy:
                // The clipboard copy and the toast happen before the launch, so the contact stays
                // copied even when the launch fails.
                try {
                    // 得到剪贴板管理器
                    ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData mClipData2 = ClipData.newPlainText("Label",strwx);
                    mClipboardManager.setPrimaryClip(mClipData2);
                    ToastUtil.showShort("复制成功");
                    // Starts the launcher activity of the app named by the component in a new
                    // task; if that app is missing, ActivityNotFoundException is thrown and the
                    // catch shows a toast.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                }catch (ActivityNotFoundException e)
                {
                    ToastUtil.showShort("检查到您手机没有安装微信，请安装后使用该功能");
                }
                break;
        }
    }
}
