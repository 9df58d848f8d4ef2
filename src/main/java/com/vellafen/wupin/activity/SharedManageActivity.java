/*
 * Lets the user either configure sharing of their own account or import someone else's shared
 * account from a text token, chosen by the "type" extra (0 for own settings, anything else for
 * import). With type 0 the two switches flip the write and sharing flags on the user bean, and the
 * share button checks a 3 to 6 character password. With the import panel, a pasted token is split,
 * decoded to JSON and copied into the bean. Every path ends in setSharedUser, which sends the bean
 * to the server. On code "1000" it either builds and shows the user's own token, or stores the
 * imported account in preferences and reloads all data.
 */
package com.vellafen.wupin.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.LoginInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SharedManageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Kept for the network callback, where this would mean the anonymous listener. It is passed to
     * PopWindowUtil as the host of the share popup.
     */
    private SharedManageActivity activity;
    @BindView(R.id.ll_view1)
    LinearLayout ll_view1;
    @BindView(R.id.ll_view2)
    LinearLayout ll_view2;

    @BindView(R.id.btn_right)
    LinearLayout btn_right;
    @BindView(R.id.btn_get)
    TextView btn_get;
    @BindView(R.id.ed_input)
    EditText ed_input;
    @BindView(R.id.ed_password)
    EditText ed_password;

    @BindView(R.id.iv_shared)
    ImageView iv_shared;
    @BindView(R.id.iv_write)
    ImageView iv_write;
    @BindView(R.id.btn_shared)
    TextView btn_shared;
    /**
     * Mirror the bean's isWrite and isSharedOff flags. Each switch tap reads them to decide which
     * way to flip.
     */
    private boolean isWrite, isShared;
    private String password;

    /**
     * Account passed in by the caller. Every switch change or imported token is written into it,
     * and the whole object is sent to the server.
     */
    private LoginInfo.UserBeanBean userBeanBean;
    /**
     * 0 shows ll_view1 (own settings) and any other value shows ll_view2 (token import). Together
     * with the flag passed to setSharedUser, it decides what happens after a successful request.
     */
    private int type;

    /**
     * initData reads these two extras back by the same keys, "userBeanBean" via
     * getSerializableExtra and "type" via getIntExtra.
     */
    public static void startActivity(Context context, LoginInfo.UserBeanBean userBeanBean, int type) {
        Intent intent = new Intent(context, SharedManageActivity.class);
        intent.putExtra("userBeanBean", userBeanBean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_manage);
        // Registered before binding; matching events are delivered on the main thread to
        // onEventBus.
        EventBus.getDefault().register(this);
        // Must follow setContentView, since the ids are looked up in the layout just set.
        ButterKnife.bind(this);
        initView();
        // initData needs the bound views to pick the panel and set the switch images and password
        // text.
        initData();
    }

    @Override
    protected void initView() {
        btn_shared.setOnClickListener(this);
        btn_get.setOnClickListener(this);
        cancel.setOnClickListener(this);
        iv_write.setOnClickListener(this);
        iv_shared.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_title.setText("共享管理");
        activity = this;

        // Pre-fills the token box with the clipboard's first item, so a copied token is ready to
        // import with one tap.
        paste();
    }

    @Override
    protected void initData() {
        // A missing extra falls back to 0, the own-settings panel.
        type = getIntent().getIntExtra("type", 0);
        userBeanBean = (LoginInfo.UserBeanBean) getIntent().getSerializableExtra("userBeanBean");

        // The caller must supply the bean: it is used here and in every click path.
        LogUtil.d("userBeanBean","userBeanBean: " + userBeanBean.toString());
        if (type == 0) {
            ll_view1.setVisibility(View.VISIBLE);
            ll_view2.setVisibility(View.GONE);
            // Any nonzero flag counts as on; only 0 shows the off image.
            if (userBeanBean.getIsWrite() == 0) {
                isWrite = false;
                iv_write.setBackgroundResource(R.drawable.img_off);
            } else {
                iv_write.setBackgroundResource(R.drawable.img_on);
                isWrite = true;
            }
            if (userBeanBean.getIsSharedOff() == 0) {
                isShared = false;
                iv_shared.setBackgroundResource(R.drawable.img_off);
            } else {
                iv_shared.setBackgroundResource(R.drawable.img_on);
                isShared = true;
            }
            // Pre-fills the current share password so pressing share again keeps it unless it is
            // edited.
            ed_password.setText(userBeanBean.getSharedPassword());
        } else {
            ll_view2.setVisibility(View.VISIBLE);
            ll_view1.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo mEventMsg) {
        // Closes the screen when an event arrives whose code is contained in
        // Config.EVENTBUS_UPDAT_REFRESH.
        if (Config.EVENTBUS_UPDAT_REFRESH.contains(mEventMsg.getCode()))
            finish();
    }

    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();//振动反馈
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_shared:
                // The keyboard is closed first, whether or not validation passes.
                hideSoft();
                password = ed_password.getText().toString();
                if (StringUtils.isEmpty(password)) {
                    ToastUtil.showShort("密码不能为空");
                    return;
                }
                // The allowed length is 3 to 6 inclusive: "12" and "1234567" are rejected, "abc"
                // passes.
                if (password.length() < 3 || password.length() > 6) {
                    ToastUtil.showShort("密码长度有误");
                    return;
                }
                userBeanBean.setSharedPassword(password);
                // Flag 0 tells the success callback, with type 0, to build and show this user's
                // token.
                setSharedUser(0);
                break;
            case R.id.iv_write:

                // Image, field and bean are flipped before the request is sent. Flag 1 means the
                // success callback only checks the reply code.
                if (isWrite) {
                    isWrite = false;
                    userBeanBean.setIsWrite(0);
                    iv_write.setBackgroundResource(R.drawable.img_off);
                } else {
                    userBeanBean.setIsWrite(1);
                    isWrite = true;
                    iv_write.setBackgroundResource(R.drawable.img_on);
                }
                // Sends the whole bean, including the current share password, after each switch
                // tap.
                setSharedUser(1);
                break;
            case R.id.iv_shared:

                if (isShared) {
                    isShared = false;
                    userBeanBean.setIsSharedOff(0);
                    iv_shared.setBackgroundResource(R.drawable.img_off);
                } else {
                    userBeanBean.setIsSharedOff(1);
                    isShared = true;
                    iv_shared.setBackgroundResource(R.drawable.img_on);
                }
                setSharedUser(1);
                break;
            case R.id.btn_get:
                String input = ed_input.getText().toString();
                if (StringUtils.isEmpty(input)) {
                    ToastUtil.showShort("口令不能为空");
                    return;
                }
                try {
                    // The token must contain a full-width colon, matching the "共享口令：" prefix that
                    // the own-token path writes. Element 1 of the split is the part between the
                    // first colon and any second one, so "Name共享口令：XYZ" gives "XYZ". If nothing
                    // follows the colon, split returns one element and index 1 throws, which lands
                    // in the catch below.
                    if (input.contains("：")) {
                        String pwd = input.split("：")[1];
                        // The decoded JSON must hold the keys the own-token path writes. A missing
                        // key or bad encoding throws and shows the parse-failure toast.
                        JSONObject jsonObject = new JSONObject(BaseCodeUtil.decode(pwd));
                        userBeanBean.setIsWrite(jsonObject.getInt(Config.isWrite));
                        userBeanBean.setIsSharedOff(jsonObject.getInt(Config.isSharedOff));

                        // isOneself is set to 1 and the sharer's id, written under Config.USER_ID
                        // from getUser_id, becomes associatedId. Both are saved to preferences
                        // after a successful request.
                        userBeanBean.setIsOneself(1);
                        userBeanBean.setSharedPassword(jsonObject.getString(Config.sharedPassword));
                        userBeanBean.setAssociatedId(jsonObject.getString(Config.USER_ID));

                        setSharedUser(0);
                    } else {
                        ToastUtil.showShort("口令输入有误");
                    }
                } catch (Exception e) {
                    ToastUtil.showShort("口令解析失败");
                    e.printStackTrace();
                }
                break;
        }
    }

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //共享账号
    public void setSharedUser(final int flag) {
        // Sends the whole current bean. onFailure is empty, so on failure the locally changed
        // switches and bean stay as they are.
        HttpManager.getInstance().setSharedUser(new HttpListener() {
            @Override
            public void onSuccess(final ResultData data, int tag) {
                // The reply is handled on the UI thread because it shows toasts, a dialog and a
                // popup.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String content = data.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "setSharedUser:: " + content);
                            JSONObject body = new JSONObject(content);
                            String code = body.getString("code");
                            // Only code "1000" leads to further steps; any other code is ignored
                            // without a message, and a malformed body reaches the catch toast.
                            if ("1000".equals(code)) {
                                // Import case: the imported fields are saved under the Config
                                // preference keys, a login-refresh event is posted and all data is
                                // requested again.
                                if (type == 1 && flag == 0) {//获取其他人的数据
                                    ToastUtil.showShort("解析成功");
                                    DialogUtil.showProgress(mContext, "正在获取数据");
                                    PrefManager.setPrefString(Config.associatedId, userBeanBean.getAssociatedId());
                                    PrefManager.setPrefString(Config.sharedPassword, userBeanBean.getSharedPassword());
                                    PrefManager.setPrefInt(Config.isWrite, userBeanBean.getIsWrite());
                                    PrefManager.setPrefInt(Config.isOneself, userBeanBean.getIsOneself());
                                    PrefManager.setPrefInt(Config.isSharedOff, userBeanBean.getIsSharedOff());

                                    EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_LOGIN_REFRESH));
                                    APPHttpUtil.getAllData();
                                } else if (type == 0 && flag == 0) {//获取本人的口令
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put(Config.sharedPassword, userBeanBean.getSharedPassword());
                                    jsonObject.put(Config.isWrite, userBeanBean.getIsWrite());
                                    jsonObject.put(Config.isSharedOff, userBeanBean.getIsSharedOff());
                                    jsonObject.put(Config.USER_ID, userBeanBean.getUser_id());

                                    String sharedPwd = BaseCodeUtil.encode(jsonObject.toString());

                                    //共享
                                    PopWindowUtil.showShare(activity, tv_title, activity.getString(R.string.app_name) + "共享口令：" + sharedPwd);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort("操作失败，请稍后重试");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
            }
        }, userBeanBean);

    }


    //复制：将指定的文本复制到ClipBoard中
    private void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    //粘贴：取出ClipBoard中的文本内容
    private void paste() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip();
        // With no primary clip or no items, the input is left unchanged.
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            ed_input.setText(text);
        }
    }

}
