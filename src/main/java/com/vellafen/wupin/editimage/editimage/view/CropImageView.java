package com.vellafen.wupin.editimage.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vellafen.wupin.editimage.editimage.view.imagezoom.graphic.IBitmapDrawable;

/**
 * 编辑图片的视图: shows the photo fitted to the view, turns it by quarter turns, and lets a crop
 * frame be dragged over it. getBitmap gives the photo as turned and cut to the frame.
 */
public class CropImageView extends View implements IBitmapDrawable {

    private Bitmap bitmap;
    private boolean turned;
    private final RectF frame = new RectF();
    private final Paint paint = new Paint();
    private float startX, startY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        frame.setEmpty();
        invalidate();
    }

    /** 顺时针旋转90度; the frame is dropped. */
    public void rotate() {
        if (bitmap != null) {
            Matrix turn = new Matrix();
            turn.postRotate(90);
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true));
            turned = true;
        }
    }

    /** Whether the photo was turned or a frame drawn, so that it differs from the one opened. */
    public boolean isEdited() {
        return turned || !frame.isEmpty();
    }

    /** The photo fitted into the view and centred, as it is drawn. */
    private Matrix fit() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, fit(), null);
            canvas.drawRect(frame, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
        } else {
            frame.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                    Math.max(startX, event.getX()), Math.max(startY, event.getY()));
            invalidate();
        }
        return true;
    }

    /** The photo as turned, cut to the part of it inside the frame when one is drawn; null before it is loaded. */
    @Override
    public Bitmap getBitmap() {
        if (bitmap == null || frame.isEmpty()) {
            return bitmap;
        }
        Matrix toBitmap = new Matrix();
        fit().invert(toBitmap);
        RectF cut = new RectF(frame);
        toBitmap.mapRect(cut);
        Rect part = new Rect();
        cut.round(part);
        if (!part.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
    }
}
