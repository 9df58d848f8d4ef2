/*
 * Help screen that fetches help entries and contact details from the server and shows them in a
 * list. onCreate sets the title and click listeners, creates an empty adapter, then starts the
 * request; its UI-thread callback fills the adapter and stores the QQ number and group key.
 * onClick later reads those two stored values to build the deep links it opens, after
 * isQQClientAvailable confirms the client is installed. The same handler also copies the saved
 * user id to the clipboard and closes the screen.
 */
package com.vellafen.wupin.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.HelpInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.list_item)
    MyListView list_item;
    @BindView(R.id.btn_qq_grou)
    LinearLayout btn_qq_grou;
    @BindView(R.id.btn_qq)
    LinearLayout btn_qq;
    @BindView(R.id.btn_right)
    LinearLayout btn_right;

    /**
     * Shares listData with the list view; getData swaps in the server list through setData.
     */
    private CommonAdapter<HelpInfo.DataBean> adapter;
    private List<HelpInfo.DataBean> listData;
    /**
     * Set by getData on a successful response and read by onClick; until then they are null.
     */
    private String qqNum;
    private String qqGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        initView();
        initData();
        getData();
    }

    /**
     * The response body goes through BaseCodeUtil.decode before it is parsed as JSON with mGson.
     * Only code 1000 changes the screen; a failure callback or any exception leaves the list empty
     * and the buttons as the layout set them.
     */
    private void getData() {
        HttpManager.getInstance().getHelp(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String res = BaseCodeUtil.decode(resultData.getDataStr());
                            LogUtil.d(Config.LOG_CODE, "getHelp:: " + res);
                            HelpInfo info = mGson.fromJson(res, HelpInfo.class);
                            if ("1000".equals(info.getCode())) {
                                // Each contact button is shown only when the server sent a
                                // non-empty value for it.
                                if (StringUtils.isEmpty(info.getQq_num())) {
                                    btn_qq.setVisibility(View.GONE);
                                } else {
                                    btn_qq.setVisibility(View.VISIBLE);
                                }
                                if (StringUtils.isEmpty(info.getQq_group())) {
                                    btn_qq_grou.setVisibility(View.GONE);
                                } else {
                                    btn_qq_grou.setVisibility(View.VISIBLE);
                                }
                                qqNum = info.getQq_num();
                                qqGroup = info.getQq_group();
                                listData = info.getData();
                                LogUtil.d(Config.LOG_CODE, "getHelp:: "+ listData.size());
                                // notifyDataSetChanged is called after setData so the list redraws
                                // with the new entries.
                                adapter.setData(listData);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            LogUtil.d(Config.LOG_CODE, "getHelp:Exception: " + e.toString());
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
    protected void initView() {
        title.setText("帮助");
        cancel.setOnClickListener(this);
        btn_qq_grou.setOnClickListener(this);
        btn_qq.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        listData = new ArrayList<>();
        // Each row shows a help entry's title and its content text.
        adapter = new CommonAdapter<HelpInfo.DataBean>(this, listData, R.layout.list_help) {
            @Override
            public void bindData(final int position, ViewHolder holder, HelpInfo.DataBean data) {
                TextView tv_name = (TextView) holder.get(R.id.tv_name);
                TextView tv_desc = (TextView) holder.get(R.id.tv_desc);
                tv_desc.setText(data.getContent());
                tv_name.setText(data.getTitle());

            }
        };
        list_item.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The two contact cases check for the installed client first and otherwise show a toast
        // asking the user to install it. Without an app to handle these schemes, startActivity
        // would throw ActivityNotFoundException.
        switch (v.getId()) {
            case R.id.btn_qq:
                if (isQQClientAvailable()) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    ToastUtil.showLong("请安装QQ客户端");
                }
                break;
            case R.id.btn_qq_grou:
                if (isQQClientAvailable()) {
                    // The group key is appended unencoded after a query string that is already
                    // percent-encoded, so it becomes the value of the inner k parameter.
                    String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroup;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    ToastUtil.showLong("请安装QQ客户端");
                }
                break;
            case R.id.btn_right:
                // Copies the user id kept in preferences under Config.USER_ID and confirms with a
                // toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", PrefManager.getPrefString(Config.USER_ID, ""));
                cmb.setPrimaryClip(mClipData);
                ToastUtil.showShort("ID复制成功");
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    /**
     * Walks every installed package looking for an exact package-name match. A null list or no
     * match gives false.
     */
    public boolean isQQClientAvailable() {
        final PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
