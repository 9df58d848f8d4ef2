package com.vellafen.wupin.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import com.vellafen.wupin.network.HttpUtils;
import com.vellafen.wupin.network.listener.DownloadListener;

import java.io.File;

/**
 * 下载新版本安装包的服务; bound by the update check, which gets a DownloadBinder.
 */
public class DownLoadService extends Service {

    private final DownloadBinder binder = new DownloadBinder();

    public class DownloadBinder extends Binder {

        /**
         * Downloads url into Download/ on external storage (under the FileProvider's root); the
         * listener gets the progress and then the file's path, on a background thread.
         */
        public void startDownload(String url, DownloadListener listener) {
            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
            new HttpUtils().download(url, dir.getAbsolutePath(), listener, 0);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
