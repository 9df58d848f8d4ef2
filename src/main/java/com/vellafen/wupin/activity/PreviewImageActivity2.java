/*
 * Shows one image full screen in a zoomable PhotoView and, for remote images, offers to save it to
 * the gallery. start passes the path or URL as an extra. A save downloads the file into the public
 * DCIM folder through HttpManager.downPic, then, on the UI thread, copies it into MediaStore,
 * deletes the download and asks the media scanner to scan it. Tapping the image or its background
 * closes the screen.
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.GApp;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.DownloadListener;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.view.photo.PhotoView;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

public class PreviewImageActivity2 extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.btn_save)
    TextView btn_save;

    @BindView(R.id.rlimgage)
    RelativeLayout rlimgage;

    @BindView(R.id.imgage)
    PhotoView imgage;

    /**
     * Image location from the "path" extra; it must be present, since initData calls contains on
     * it.
     */
    private String path;


    public static void start(Context mContext, String path) {
        Intent intent = new Intent(mContext, PreviewImageActivity2.class);
        intent.putExtra("path", path);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();//状态栏沉浸式
        setContentView(R.layout.activity_preview_image2);
        ButterKnife.bind(this);
        initView();

        initData();
    }


    protected void initView() {

        rlimgage.setOnClickListener(this);
        // This listener is replaced in initData by one that only calls finish, so the image tap
        // skips the vibration in onClick.
        imgage.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    protected void initData() {
        path = getIntent().getStringExtra("path");


        // Only paths containing "http" get a save button; local files are shown without it.
        if (path.contains("http")) {
            btn_save.setVisibility(View.VISIBLE);
        } else {
            btn_save.setVisibility(View.GONE);
        }


        try {
            Glide.with(this).load(path).into(imgage);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Replaces the listener set in initView, since a view holds a single click listener.
        imgage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.btn_save://保存
                // Downloads from path into the public DCIM directory; the progress and failure
                // callbacks do nothing.
                HttpManager.getInstance().downPic(new DownloadListener() {
                    @Override
                    public void onProgress(long progress, long total) {

                    }

                    @Override
                    public void onSuccess(final String filePath, Response response, int tag) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    File file = new File(filePath);
                                    // The image is copied into the media store under the file's
                                    // name with no description, and the downloaded file is then
                                    // removed.
                                    MediaStore.Images.Media.insertImage(GApp.instance().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                    if (file.exists())
                                        file.delete();
                                    //扫描更新相册
                                    GApp.instance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                    ToastUtil.showShort("已经帮您保存到相册");
                                } catch (Exception e) {
                                    // Any insert error is printed and the save reported as failed.
                                    e.printStackTrace();
                                    ToastUtil.showShort("保存失败");
                                }


                            }
                        });


                    }

                    @Override
                    public void onFailure(int state, Request request, int tag) {

                    }
                }, path, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());

                break;
            // Tapping the background outside the image also closes the screen.
            case R.id.rlimgage://取消
                finish();
                break;
        }
    }


}
