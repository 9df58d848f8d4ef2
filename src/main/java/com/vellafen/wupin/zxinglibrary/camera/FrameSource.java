package com.vellafen.wupin.zxinglibrary.camera;

import android.graphics.Bitmap;

/**
 * Stand-in for the camera, a device that is not rebuilt here: it holds the next preview frame,
 * which CaptureActivity takes and decodes. Whoever stands for the camera (a test) puts a picture
 * in with setFrame.
 */
public class FrameSource {

    private static Bitmap frame;

    public static synchronized void setFrame(Bitmap bitmap) {
        frame = bitmap;
    }

    /**
     * The frame put in since the last call, or null when there is none.
     */
    public static synchronized Bitmap takeFrame() {
        Bitmap next = frame;
        frame = null;
        return next;
    }
}
