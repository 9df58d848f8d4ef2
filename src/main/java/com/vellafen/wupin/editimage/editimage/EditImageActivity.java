/*
 * Takes a photo path, an output path and a mode from the three extras that start sets, and
 * initData reads them once. It loads the photo into the CropImageView with Glide. On the confirm
 * button, save picks copy, which streams the original bytes from a file or over HTTP, or write,
 * which compresses the view's edited bitmap to JPEG. Either runs on a worker thread, and the
 * result comes back on the UI thread, where handOn chooses the next screen from mode.
 */
package com.vellafen.wupin.editimage.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.AddWPActivity;
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.editimage.editimage.view.CropImageView;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.network.HttpUtils;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 编辑图片: shows the photo at srcPath (a file or an http address), which can be turned by quarter
 * turns and cropped with a dragged frame; "完成" writes it, as edited, to outPath and hands it on.
 * With no mode (a new photo) the new-item screen opens with it; with a mode ("replace", "eidit")
 * it is posted as the item's replacement picture.
 */
public class EditImageActivity extends BaseActivity {

    private String srcPath;
    private String outPath;
    private String mode;
    private CropImageView iv_image;

    /**
     * Stores the values under the keys that initData reads back ("file_path", "extra_output",
     * "mode"); handOn later opens the new-item screen when StringUtils reports mode as empty, and
     * posts a replacement otherwise.
     */
    public static void start(Activity context, String srcPath, String outPath, String mode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra("file_path", srcPath);
        intent.putExtra("extra_output", outPath);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        // initView must run first, because the Glide callback started in initData writes into
        // iv_image, which initView looks up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("编辑图片");
        iv_image = (CropImageView) findViewById(R.id.iv_image);
        findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                iv_image.rotate();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                finish();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                save();
            }
        });
    }

    @Override
    protected void initData() {
        srcPath = getIntent().getStringExtra("file_path");
        outPath = getIntent().getStringExtra("extra_output");
        mode = getIntent().getStringExtra("mode");
        // The bitmap arrives asynchronously; until onResourceReady runs, the view has no bitmap,
        // rotation and touches do nothing, isEdited stays false, and a save copies the source
        // unchanged.
        Glide.with(this).asBitmap().load(srcPath).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                iv_image.setImageBitmap(resource);
            }
        });
    }

    private void save() {
        showProgressDialog("正在保存...");
        // An unedited photo is copied as it is; an edited one is written as a new JPEG.
        final Bitmap edited = iv_image.isEdited() ? iv_image.getBitmap() : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because copy may make a blocking network call; all UI
                // work waits for runOnUiThread below.
                final boolean saved = edited != null ? write(edited) : copy();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog closes in both outcomes; only success moves on, and
                        // a failure keeps this screen open so the user can try again.
                        dismissDialog();
                        if (saved) {
                            handOn();
                        } else {
                            ToastUtil.showShort("图片保存失败");
                        }
                    }
                });
            }
        }).start();
    }

    private boolean write(Bitmap bitmap) {
        File out = new File(outPath);
        // Creates missing parent folders, since FileOutputStream cannot create a file in a folder
        // that does not exist.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // Quality 90 of 100; a false return from compress is reported to save as a failure,
            // and try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean copy() {
        Response response = null;
        InputStream in = null;
        try {
            // Any address beginning with "http" (so "https" too) is fetched synchronously with the
            // shared HTTP client; anything else is opened as a local file path.
            if (srcPath.startsWith("http")) {
                response = HttpUtils.getInstance().newCall(new Request.Builder().url(srcPath).build()).execute();
                // A non-2xx reply returns false before any output file is created; the finally
                // block still closes the response.
                if (!response.isSuccessful()) {
                    return false;
                }
                in = response.body().byteStream();
            } else {
                in = new FileInputStream(srcPath);
            }
            File out = new File(outPath);
            out.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1; e.g. a 20,000-byte file is written as
            // 8192, 8192 and 3616 bytes.
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success, early return and exception alike; a failing close is only logged,
            // so it cannot turn a finished copy into false.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void handOn() {
        // An empty mode means a new capture: the add-item screen opens with no existing item and
        // the saved file. Otherwise the path is posted on the default EventBus with the replace
        // code for whatever subscribes to it.
        if (StringUtils.isEmpty(mode)) {
            AddWPActivity.startActivity(this, (ItemsBeansBean) null, outPath);
        } else {
            EventBus.getDefault().post(new EventBusInfo(outPath, Config.EVENTBUS_UPDAT_REPLACE));
        }
        // Closes the editor in both branches, so going back from the next screen does not return
        // here.
        finish();
    }
}
