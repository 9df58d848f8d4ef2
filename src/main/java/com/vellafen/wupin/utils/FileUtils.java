package com.vellafen.wupin.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The app's picture folder on external storage, made if missing.
     */
    static File pictureDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "wupin");
        dir.mkdirs();
        return dir;
    }

    /**
     * A new file for an edited picture. Its name holds "wupin", so the upload removes it once sent.
     */
    public static File genEditFile() {
        return new File(pictureDir(), "wupin_edit_" + System.currentTimeMillis() + ".jpg");
    }
}
