/*
 * Scans codes by polling. A runnable on the activity's handler takes the newest frame every 200
 * ms, shows it in the preview and tries to decode it, stopping at the first code found. Polling
 * runs only between onResume and onPause. The "zxing_type" extra picks the title and the result
 * path: type 0 parses the code locally as item JSON and opens its details. Other types ask the
 * server and then open the new-item screen. That screen is filled from the first returned item, or
 * with just the scanned code.
 */
package com.vellafen.wupin.zxinglibrary.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.AddWPActivity;
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.activity.WPDetailsActivity;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.ScanInfo;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.zxinglibrary.camera.FrameSource;
import com.vellafen.wupin.zxinglibrary.decode.BitmapDecoder;

import okhttp3.Request;

/**
 * 扫码: decodes the camera's frames until one holds a code. "zxing_type" 0 reads an item's QR code
 * (made by WPDetailsActivity) and shows the item; 1 (商品条码) and 2 (书籍ISBN) look the code up on
 * the server and open the new-item screen with what it knows.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Wait between frame checks, and also the pause before scanning resumes after a rejected item
     * code.
     */
    private static final long FRAME_DELAY = 200;

    private final Handler handler = new Handler();
    private ImageView iv_preview;
    private int type;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            // takeFrame hands a frame over once and clears it, so when no new frame has arrived
            // this pass only reschedules itself.
            Bitmap frame = FrameSource.takeFrame();
            if (frame != null) {
                iv_preview.setImageBitmap(frame);
                String code = BitmapDecoder.decode(frame);
                if (code != null) {
                    onResult(code);
                    // Returning without reposting stops polling; onResult restarts it only when it
                    // rejects the code.
                    return;
                }
            }
            handler.postDelayed(this, FRAME_DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Read before the title is set because the title depends on it; a missing extra means type
        // 0.
        type = getIntent().getIntExtra("zxing_type", 0);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 2 ? "书籍扫码" : type == 1 ? "商品扫码" : "物品扫码");
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting here and removing in onPause keeps polling from running while the screen is not
        // in front.
        handler.post(scan);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(scan);
        super.onPause();
    }

    private void onResult(final String code) {
        VibratorUtil.instance().click();
        if (type == 0) {
            ItemsBeansBean bean = null;
            try {
                // The item QR text is expected to be the item's JSON; any parse failure leaves
                // bean null.
                bean = mGson.fromJson(code, ItemsBeansBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A bean without an item name is not accepted: a toast shows and polling resumes after
            // one frame delay.
            if (bean != null && !StringUtils.isEmpty(bean.getItems_name())) {
                WPDetailsActivity.startActivity(this, bean, 1);
                finish();
            } else {
                ToastUtil.showShort("不是物品二维码");
                handler.postDelayed(scan, FRAME_DELAY);
            }
            return;
        }
        // The dialog is dismissed in openAdd, which both the success and the failure callback
        // reach.
        showProgressDialog("正在查询...");
        HttpManager.getInstance().getScanItems(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                // runOnUiThread puts the dialog and screen change on the main thread, whatever
                // thread the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ScanInfo.ItemsBeansBean bean = null;
                        try {
                            ScanInfo info = mGson.fromJson(resultData.getDataStr(), ScanInfo.class);
                            // Only a response with code "1000" and at least one item yields a
                            // bean, and its first item is used; a parse error leaves bean null.
                            if ("1000".equals(info.getCode()) && info.getItemsBeans() != null
                                    && !info.getItemsBeans().isEmpty()) {
                                bean = info.getItemsBeans().get(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        openAdd(bean, code);
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openAdd(null, code);
                    }
                });
            }
        }, code, type);
    }

    /**
     * Without what the server knows, the new-item screen still opens with the scanned code, so the
     * user fills in the rest.
     */
    private void openAdd(ScanInfo.ItemsBeansBean bean, String code) {
        dismissDialog();
        if (bean == null) {
            bean = new ScanInfo.ItemsBeansBean();
            // The scanned code is stored as the bean's GTIN.
            bean.setGtin(code);
        }
        AddWPActivity.startActivity(this, bean, type);
        // The scanner closes once the new-item screen is opened.
        finish();
    }
}
