/*
 * Contract for any object that can supply a Bitmap to draw.
 */
package com.vellafen.wupin.editimage.editimage.view.imagezoom.graphic;

import android.graphics.Bitmap;

/**
 * 
 * Bitmap具有绘制功能的Bitmap对象接口.
 * 
 */
public interface IBitmapDrawable {
    Bitmap getBitmap();
}
