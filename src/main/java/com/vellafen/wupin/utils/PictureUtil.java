package com.vellafen.wupin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.vellafen.wupin.listener.ResultListener;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * Taking a photo with the camera app. The result comes back to the activity with request code 1,
 * and the photo is at photoURI (see BaseActivity.onActivityResult).
 */
public class PictureUtil {

    /**
     * The last photo's FileProvider address, content://com.vellafen.wupin.fileprovider/external_path/...
     */
    public static Uri photoURI;

    /**
     * Asks for the camera and storage, then takes a photo.
     */
    public static void requestTakePhotoPermissions(Activity activity) {
        AndPermission.with(activity).runtime().permission(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).onGranted(permissions -> doTakePhoto(activity)
        ).onDenied(permissions -> openSettings(activity, "没有权限无法拍照呦")
        ).start();
    }

    /**
     * Asks to read storage, then calls the listener with the granted permissions.
     */
    public static void requestTakePermissions(Activity activity, ResultListener listener) {
        AndPermission.with(activity).runtime().permission(
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).onGranted(permissions -> listener.onResultLisener(permissions)
        ).onDenied(permissions -> openSettings(activity, "没有权限无法读取相册呦")
        ).start();
    }

    /**
     * Starts the camera app, which writes the photo to a new file in the app's picture folder.
     */
    public static void doTakePhoto(Activity activity) {
        File file = new File(FileUtils.pictureDir(), "wupin_" + System.currentTimeMillis() + ".jpg");
        photoURI = FileProvider.getUriForFile(activity, "com.vellafen.wupin.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // BaseActivity takes request code 1 as the camera's.
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("没有可用的相机");
        }
    }

    /**
     * On denial the app's system settings page opens so the user can grant the permission there.
     */
    private static void openSettings(Activity activity, String msg) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
