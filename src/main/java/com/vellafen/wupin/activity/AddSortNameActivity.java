/*
 * Screen for adding a room or location name, or renaming one, inside a comma-separated list that
 * the caller passes in. start() packs the old name, the list key and the current list into the
 * Intent, and initView() reads them back and picks add or edit mode from whether the old name is
 * empty. Tapping the right-hand button validates the input, rebuilds the whole list string and
 * hands it to APPHttpUtil.updataName. The screen closes only when an EVENTBUS_UPDAT_REFRESH event
 * arrives, so the EventBus registration made in onCreate() has to stay in place until onDestroy().
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [分类别名]<br/>
 */
public class AddSortNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.tv_right)
    TextView tv_right;

    /**
     * Copied from the Intent extras in initView(). content is the full comma-separated list, and
     * keyname selects which list it is.
     */
    private String oldName, keyname, content;

    public static void start(Context context, String oldname, String keyname, String content) {
        Intent intent = new Intent(context, AddSortNameActivity.class);
        intent.putExtra("oldname", oldname);
        intent.putExtra("keyname", keyname);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eidit_sort);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tv_right.setOnClickListener(this);
        cancel.setOnClickListener(this);

        oldName = getIntent().getStringExtra("oldname");
        keyname = getIntent().getStringExtra("keyname");
        content = getIntent().getStringExtra("content");
        // An empty old name means add mode. A keyname that matches neither DATA_ROOMS nor
        // DATA_LOCATION leaves the title as the layout sets it.
        if (StringUtils.isEmpty(oldName)) {
            if (Config.DATA_ROOMS.equals(keyname)) {
                tv_title.setText("添加房间");
            } else if (Config.DATA_LOCATION.equals(keyname)) {
                tv_title.setText("添加位置");
            }
        } else {
            if (Config.DATA_ROOMS.equals(keyname)) {
                tv_title.setText("修改房间");
            } else if (Config.DATA_LOCATION.equals(keyname)) {
                tv_title.setText("修改位置");
            }
            ed_name.setText(oldName);
        }
        showSoftInputFromWindow();
    }

    public void showSoftInputFromWindow() {
        ed_name.setFocusable(true);
        ed_name.setFocusableInTouchMode(true);
        ed_name.requestFocus();
        // Asks for the keyboard to be shown whenever the window gets input focus, so the name
        // field is ready for typing on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo event) {
        // Any event with this code closes the screen, whatever posted it. The toast wording
        // follows the same add/edit test as initView().
        if (Config.EVENTBUS_UPDAT_REFRESH.equals(event.getCode())) {
            if (StringUtils.isEmpty(oldName)) {
                ToastUtil.showLong("创建成功");
            } else {
                ToastUtil.showLong("修改成功");
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        VibratorUtil.instance().click();
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_right:
                // Without a stored user id, the login screen is opened and nothing is sent; this
                // screen stays open underneath.
                if (StringUtils.isEmpty(PrefManager.getPrefString(Config.USER_ID, ""))) {
                    IntentUtils.startActivity(AddSortNameActivity.this, LoginActivity.class);
                    return;
                }
                String name = ed_name.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    ToastUtil.showLong("输入不能为空");
                    return;
                }
                // The duplicate check is an exact, case-sensitive match against every entry: for
                // "全部,客厅" the name "客厅" is rejected but "客厅2" passes. A list without commas is
                // compared as one whole entry.
                if (content.contains(",")) {
                    String[] type = content.split(",");
                    for (String s : type) {
                        if (name.equals(s)) {
                            ToastUtil.showLong("名称已存在");
                            return;
                        }
                    }
                } else {
                    if (name.equals(content)) {
                        ToastUtil.showLong("名称已存在");
                        return;
                    }
                }
                String newConten = "";
                if (StringUtils.isEmpty(oldName)) {
                    // The "全部" entry gets the new name placed right after it. "全部,客厅" plus "卧室"
                    // gives "全部,卧室,客厅". Without that entry, the name goes first: "卧室,客厅".
                    newConten = ("," + content + ",").replace(",全部,", ",全部," + name + ",").replaceAll("^,|,$", "");
                    // An unchanged string means the replace found no "全部" entry, which is the
                    // signal to fall back to prepending.
                    if (newConten.equals(content)) {
                        newConten = name + "," + content;
                    }
                } else {
                    // Rebuilds the list in order, swapping oldName for the new name and dropping
                    // empty entries. Renaming 客厅 to 书房 in "全部,客厅,,厨房" gives "全部,书房,厨房",
                    // and in "客厅" gives "书房".
                    if (content.contains(",")) {
                        String[] room = content.split(",");
                        for (String s : room) {
                            if (!StringUtils.isEmpty(s)) {
                                if (oldName.equals(s)) {
                                    if (StringUtils.isEmpty(newConten)) {
                                        newConten = name;
                                    } else {
                                        newConten = newConten + "," + name;
                                    }
                                } else {
                                    if (StringUtils.isEmpty(newConten)) {
                                        newConten = s;
                                    } else {
                                        newConten = newConten + "," + s;
                                    }
                                }
                            }
                        }
                    } else {
                        // A single-entry list that does not equal oldName is sent unchanged.
                        newConten = oldName.equals(content) ? name : content;
                    }
                }
                // Sends the list key, the rebuilt list, the old name as received and the typed
                // name. The outcome is reported back only through onEventBus.
                APPHttpUtil.updataName(keyname, newConten, oldName, name);
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy() so that no refresh event is delivered to a
        // destroyed screen.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
    }
}
