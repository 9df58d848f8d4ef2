/*
 * Takes one update dialog through three states, held in apkPath and the right button: before
 * download, downloading with the button disabled, and downloaded with apkPath set so the button
 * installs. The binder reports success, failure and progress, and each report is posted to the
 * main-thread handler before it touches a view. showUpdateDialog must run first, because it
 * creates the views that download and its callbacks update.
 */
package com.vellafen.wupin.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellafen.wupin.R;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.listener.DownloadListener;
import com.vellafen.wupin.response.UpdateInfo;
import com.vellafen.wupin.utils.CustomDialog;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新对话框: shows the new version and its notes; "立即更新" downloads the package through the
 * bound DownLoadService with a progress bar, then offers to install it. The listener (may be null)
 * is told the package's path once it is downloaded.
 */
public class DownLoadDialogUtil {

    private final Context context;
    private final DownLoadService.DownloadBinder binder;
    private final UpdateInfo updateInfo;
    private final ResultListener listener;
    /**
     * The handler is bound to the main looper, so download callbacks update views on the UI thread
     * whatever thread they come on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * apkPath is null until a download succeeds, and it decides whether the right button downloads
     * or installs.
     */
    private String apkPath;
    private TextView btn_right;
    private TextView tv_progress;
    private ProgressBar progress_bar;

    public DownLoadDialogUtil(Context context, DownLoadService.DownloadBinder binder, UpdateInfo updateInfo, ResultListener listener) {
        this.context = context;
        this.binder = binder;
        this.updateInfo = updateInfo;
        this.listener = listener;
    }

    public void showUpdateDialog() {
        View view = View.inflate(context, R.layout.dialog_update, null);
        final Dialog dialog = new CustomDialog.Builder(context).create();
        // Back and outside touches do nothing, so only the left button closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(view);

        ((TextView) view.findViewById(R.id.tv_title)).setText("发现新版本 " + updateInfo.getVersion());
        ((TextView) view.findViewById(R.id.tv_content)).setText(updateInfo.getContent());
        tv_progress = view.findViewById(R.id.tv_progress);
        progress_bar = view.findViewById(R.id.progress_bar);
        btn_right = view.findViewById(R.id.btn_right);
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                // A tap after a finished download reinstalls from the same file instead of
                // downloading again.
                if (apkPath != null) {
                    install();
                } else {
                    download();
                }
            }
        });
    }

    private void download() {
        // Disabling the button keeps a tap during the download from starting a second one.
        btn_right.setEnabled(false);
        btn_right.setText("下载中...");
        progress_bar.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.VISIBLE);
        binder.startDownload(updateInfo.getUrl(), new DownloadListener() {
            @Override
            public void onSuccess(final String path, Response response, int tag) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // apkPath is set first, so progress posts that arrive later are ignored.
                        apkPath = path;
                        progress_bar.setProgress(100);
                        tv_progress.setText("下载完成");
                        btn_right.setEnabled(true);
                        btn_right.setText("立即安装");
                        if (listener != null) {
                            listener.onResultLisener(path);
                        }
                        // The installer opens at once. If it is dismissed, the button still reads
                        // 立即安装 and reopens it.
                        install();
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort("下载失败，请稍后重试");
                        // apkPath is still null, so the re-enabled button downloads again.
                        btn_right.setEnabled(true);
                        btn_right.setText("重新下载");
                    }
                });
            }

            @Override
            public void onProgress(final long progress, final long total) {
                // A total of zero or less carries no size, and skipping it also avoids dividing by
                // zero.
                if (total <= 0) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without this check, progress posted after success would overwrite the
                        // finished bar and text.
                        if (apkPath == null) {
                            // Multiplying before dividing keeps long arithmetic from truncating to
                            // 0. For example, 3,400,000 of 6,800,000 bytes gives 340,000,000 /
                            // 6,800,000 = 50.
                            int percent = (int) (progress * 100 / total);
                            progress_bar.setProgress(percent);
                            tv_progress.setText(percent + "%");
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the system installer on the downloaded package, through the app's FileProvider.
     */
    private void install() {
        // The authority is the package name plus ".fileprovider", and it must match a provider the
        // app declares. The installer receives a content Uri, not a file path.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content Uri, and NEW_TASK allows starting it
        // from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
