/*
 * Shows the agreement or the privacy text fetched from the server. The intent's "type" extra picks
 * both the title and which HttpManager request initData makes. The reply's JSON then fills
 * tv_content on the UI thread.
 */
package com.vellafen.wupin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellafen.wupin.R;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import org.json.JSONObject;

import okhttp3.Request;

/**
 * 用户协议 ("type" "1") or 隐私政策 (any other type, or none), as the server gives the text.
 */
public class AgreementActivity extends BaseActivity {

    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        ((TextView) findViewById(R.id.tv_title)).setText(isAgreement() ? "软件许可及服务协议" : "隐私政策");
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                finish();
            }
        });
    }

    private boolean isAgreement() {
        // The literal comes first, so a missing extra (null) counts as privacy instead of
        // throwing.
        return "1".equals(getIntent().getStringExtra("type"));
    }

    @Override
    protected void initData() {
        HttpListener listener = new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                // Parsing and setText run through runOnUiThread, so the view is touched on the UI
                // thread whatever thread the callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(resultData.getDataStr());
                            // Code "1000" means success and "content" holds the text. Any other
                            // code toasts the reply's "msg", or the fixed message when the reply
                            // has no msg key.
                            if ("1000".equals(json.optString("code"))) {
                                tv_content.setText(json.optString("content"));
                            } else {
                                ToastUtil.showShort(json.optString("msg", "加载失败，请稍后重试"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON is only logged, and the text view stays
                            // empty.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                ToastUtil.showShort("网络异常，请稍后重试");
            }
        };
        if (isAgreement()) {
            HttpManager.getInstance().getAgreement(listener);
        } else {
            HttpManager.getInstance().getPrivacy(listener);
        }
    }
}
