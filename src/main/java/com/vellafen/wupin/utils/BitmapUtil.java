package com.vellafen.wupin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.vellafen.wupin.constant.GApp;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * Longest side of an uploaded picture, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Saves the bitmap into the phone's gallery.
     */
    public static void saveImage(Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(GApp.instance().getContentResolver(), bitmap,
                "wupin_" + System.currentTimeMillis(), null);
        ToastUtil.showShort(url != null ? "已经帮您保存到相册" : "保存失败");
    }

    /**
     * Writes a smaller JPEG copy of the picture at path into the cache folder and returns the
     * copy's path, or path itself when the picture cannot be read or written.
     */
    public static String compressImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpeg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
