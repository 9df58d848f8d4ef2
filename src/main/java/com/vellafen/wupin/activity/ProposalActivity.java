/*
 * Collects feedback text and a contact string from a logged-in user and sends them, with the
 * stored user name, through HttpManager. onCreate binds the views. initView then sets the title
 * and wires the two clickable views, and initData attaches a length counter to the content box. A
 * submit first checks for a stored user id and then validates both fields. On success this screen
 * closes and ReleaseActivity opens.
 */
package com.vellafen.wupin.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import okhttp3.Request;

/**
 **  反馈
 */

public class ProposalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are package-visible so ProposalActivity_ViewBinding can assign them, and all of
     * them are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.btn_realse)
    LinearLayout btn_realse;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.ed_contact)
    EditText ed_contact;
    @BindView(R.id.ed_content)
    EditText ed_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initData() {
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing 37 characters shows 37/100. Before the first
                // edit the counter keeps its layout text.
                tv_num.setText(s.length() + "/" + "100");
            }
        });
    }

    @Override
    public void initView() {
        title.setText("反馈");
        cancel.setOnClickListener(this);
        btn_realse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Vibrates on every click, including cancel, before the id is checked.
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_realse:
                // With no stored user id, the user is sent to log in and nothing is read from the
                // form.
                if (StringUtils.isEmpty(PrefManager.getPrefString(Config.USER_ID,""))){
                    ToastUtil.showLong("请先登陆App，再提交反馈");
                    IntentUtils.startActivity(this, LoginActivity.class);
                    return;
                }
                String strContent = ed_content.getText().toString();
                String strContact = ed_contact.getText().toString();
                // Content is checked before contact, so when both are empty only the content
                // message appears.
                if (StringUtils.isEmpty(strContent)){
                    ToastUtil.showLong("反馈内容不能为空");
                    return;
                }
                if (StringUtils.isEmpty(strContact)){
                    ToastUtil.showLong("联系方式不能为空");
                    return;
                }
                proposal(strContact,strContent,PrefManager.getPrefString(Config.USER_NAME,""));

                break;
        }
    }

    //反馈
    private void proposal(String strContact,String strContent,String userName) {
        HttpManager.getInstance().proposal(new HttpListener() {
            @Override
            public void onSuccess(ResultData result, int tag) {
                // Moves to the main thread so the toast, finish and the activity start happen on
                // the UI thread. finish only schedules the close, so ProposalActivity.this still
                // works as the context for starting ReleaseActivity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLong("反馈信息已提交成功");
                        finish();
                        IntentUtils.startActivity(ProposalActivity.this, ReleaseActivity.class);
                    }
                });
            }
            @Override
            public void onFailure(int serial,Request request, int id) {
                ToastUtil.showLong("反馈提交失败，请稍后重试");
            }
        },strContact,strContent,userName);
    }
}
