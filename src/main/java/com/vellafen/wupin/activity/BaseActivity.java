/*
 * Shared base for the app's screens: onCreate sets a white status bar, a Gson instance, the
 * vibrator service and an empty mReplace, and the class adds helpers for starting activities, one
 * reusable progress dialog, status bar styling and one-time image loader setup. Subclasses set
 * their layout and call initView and initData themselves. Successful results with request code 1
 * open EditImageActivity on the captured photo and then call the resultTakePhoto hook when
 * mReplace is non-empty; other successful results go to QQLoginView. Every resume stops the
 * TTSUtil singleton.
 */
package com.vellafen.wupin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.vellafen.wupin.TTS.TTSUtil;
import com.vellafen.wupin.editimage.editimage.EditImageActivity;
import com.vellafen.wupin.utils.FileUtils;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PictureUtil;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.wxapi.QQLoginView;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity {

    protected Vibrator vibrator;
    protected Gson mGson;
    protected Context mContext;
    /**
     * Passed to EditImageActivity with each captured photo; a subclass sets it to a non-empty
     * value to have resultTakePhoto called.
     */
    protected String mReplace;
    /**
     * Single dialog shared by all showProgressDialog calls; it is created lazily and dropped in
     * onDestroy.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.WHITE);
        mGson = new Gson();
        mContext = this;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mReplace = "";
    }

    /**
     * onCreate here does not call this; subclasses call it after setContentView and view binding,
     * as CourseActivity does.
     */
    protected abstract void initView();

    protected abstract void initData();

    /**
     * 设置状态栏颜色，浅色背景时使用深色状态栏图标
     */
    protected void setStatusBar(int color) {
        // Runs only on API 23 and later, where the light status bar flag exists. A color with
        // luminance of 0.5 or more, such as white at 1.0, gets dark icons; a darker one, such as
        // black at 0.0, leaves the current flags as they are rather than clearing them.
        // setSystemUiVisibility replaces all earlier flags, and LAYOUT_FULLSCREEN lets the content
        // draw behind the status bar.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(color);
                if (ColorUtils.calculateLuminance(color) >= 0.5) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改状态栏为全透明
     */
    protected void setStatusBarTransparent() {
        // On API 21 and later the listener returns the default insets with the top set to 0, so
        // content lies under the status bar while the left, right and bottom insets still apply;
        // requestApplyInsets makes the listener take effect at once.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                        return defaultInsets.replaceSystemWindowInsets(
                                defaultInsets.getSystemWindowInsetLeft(),
                                0,
                                defaultInsets.getSystemWindowInsetRight(),
                                defaultInsets.getSystemWindowInsetBottom());
                    }
                });
                ViewCompat.requestApplyInsets(decorView);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动Activity
     */
    public void startActivity(Class<?> c, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivity(Class<?> c) {
        startActivity(c, null);
    }

    /**
     * 带请求码启动Activity
     */
    public void startActivityForResult(Class<?> c, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 展示 对话框
     */
    public void showProgressDialog(String msg) {
        // Neither back nor an outside touch closes this dialog; only dismissDialog or another
        // showProgressDialog call removes it.
        showProgressDialog(msg, false, false, false);
    }

    /**
     * 展示 对话框
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        // One flag drives both back and finishing: with true, back cancels the dialog and finishes
        // the activity, while an outside touch still does nothing.
        showProgressDialog(msg, false, cancelable, cancelable);
    }

    /**
     * 展示 对话框
     *
     * @param msg
     * @param canceledOnTouchable 是否可以通过点击Dialog外部来取消Dialog.
     * @param enableBack          是否允许用户点击后退按钮隐藏对话框
     * @param canFinishActivity   是否点击取消可关闭Activity
     */
    public void showProgressDialog(String msg, boolean canceledOnTouchable,
                                   boolean enableBack, final boolean canFinishActivity) {
        // Any dialog already showing is dismissed first, and each call resets the flags, the
        // cancel listener and the message on the single instance.
        if (isProgressShowing()) {
            dismissDialog();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        }
        progressDialog.setCancelable(enableBack);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchable);
        // Fires on cancel through back or an outside touch, not on dismissDialog, so closing the
        // dialog from code never finishes the activity.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (canFinishActivity) {
                    BaseActivity.this.finish();
                }
            }
        });
        progressDialog.setMessage(msg);
        // show throws BadTokenException when the activity's window is no longer valid, for example
        // while it is finishing; the error is only printed.
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public boolean isProgressShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查ImageLoader是否已初始化，未初始化则进行初始化
     */
    protected void checkInitImageLoader() {
        // ImageLoader is a process-wide singleton, so the first screen calling this configures it
        // for all the others.
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader();
        }
    }

    /**
     * 加载imageLoader 配置
     */
    private void initImageLoader() {
        // If configuration throws, the loader stays uninitialised and the next
        // checkInitImageLoader call tries again.
        try {
            File cacheDir = StorageUtils.getCacheDirectory(this);// 获取到缓存的目录地址
            // 获取运行时应用程序最大允许的内存大小
            int maxMemory = (int) Runtime.getRuntime().maxMemory();

            // 创建配置ImageLoader
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).build();
            ImageLoaderConfiguration config;
            // Images are cut to at most 480 by 800 for the memory cache and loaded on 3 threads at
            // priority NORM_PRIORITY - 2 (3), in request order, keeping one size per image in
            // memory. The memory cache gets a fifth of the heap limit: a 256 MB limit gives
            // maxMemory 268435456 and a cache of 53687091 bytes. The disk cache has no size limit.
            config = new ImageLoaderConfiguration.Builder(this)
                    .memoryCacheExtraOptions(480, 800)
                    .defaultDisplayImageOptions(defaultOptions)
                    .diskCacheExtraOptions(480, 800, null)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LruMemoryCache(maxMemory / 5)).diskCache(new UnlimitedDiskCache(cacheDir))
                    .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .imageDownloader(new BaseImageDownloader(this))
                    .imageDecoder(new BaseImageDecoder(false))
                    .build();
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog doesn't outlive its window.
        dismissDialog();
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        TTSUtil.getInstance().stop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("handleTakePhoto", "-------------处理拍照返回---resultCode-----" + resultCode + "--requestCode->" + requestCode);
        // Cancelled or failed results are ignored; request code 1 is the camera, and every other
        // code goes to QQLoginView.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // 相机返回处理
                handleTakePhoto(data);
            } else {
                QQLoginView.instance().onResult(requestCode, resultCode, data);
            }
        }
    }


    private void handleTakePhoto(Intent data) {
        LogUtil.d("handleTakePhoto", "-------------处理拍照返回--------" + mReplace);
        // Nothing happens when PictureUtil.photoURI is null.
        if (PictureUtil.photoURI != null) {
            // Any /external_path in the URI path is swapped for the external storage root, so
            // /external_path/DCIM/a.jpg becomes, for example, /storage/emulated/0/DCIM/a.jpg; the
            // edited image goes to a new file from FileUtils.genEditFile.
            EditImageActivity.start(this, PictureUtil.photoURI.getPath().replace("/external_path",
                    Environment.getExternalStorageDirectory().getAbsolutePath()),
                    FileUtils.genEditFile().getAbsolutePath(), mReplace);
            // resultTakePhoto runs right after the editor is started, not after it returns.
            if (!StringUtils.isEmpty(mReplace)) {
                resultTakePhoto();
            }
        }
    }

    /**
     * Empty hook for subclasses, reached only when mReplace is non-empty.
     */
    protected void resultTakePhoto(){

    }

}
