/*
 * Point positions are not stored but recomputed from the view size by cell, centerX and centerY on
 * every draw and touch. onTouchEvent records the finger position and calls join, which adds each
 * point within reach in the order reached. onDraw then draws the circles, the line through the
 * joined points and, while the finger is down, a line on to the finger. A pattern is reported only
 * when the finger lifts, and the next touch clears it.
 */
package com.vellafen.wupin.gesture.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格: nine points in a 3x3 square (centred, side = the smaller of width and height),
 * numbered 0..8 row by row. A finger that passes within a third of a cell of a point's centre
 * joins it; on lifting, the joined points are reported as a digit string, e.g. "0125".
 */
public class GestureLockLayout extends View {

    public interface OnGestureListener {
        void onGestureFinished(String pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<>();
    private OnGestureListener listener;
    private float touchX;
    private float touchY;
    private boolean drawing;

    public GestureLockLayout(Context context) {
        this(context, null);
    }

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * A third of the smaller side; e.g. a 900x1200 view gives cells of 300.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        // index % 3 gives the column, and half the spare width centres the square; for 900x1200,
        // index 4 gives 0 + 1.5 * 300 = 450.
        return (getWidth() - cell() * 3) / 2 + (index % 3 + 0.5f) * cell();
    }

    private float centerY(int index) {
        // index / 3 gives the row; for 900x1200 the top margin is (1200 - 900) / 2 = 150, so index
        // 4 gives 150 + 450 = 600.
        return (getHeight() - cell() * 3) / 2 + (index / 3 + 0.5f) * cell();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same radius that join uses for hit testing (100 in the 300 example), so a point
        // lights up when the finger enters its drawn ring.
        float radius = cell() / 3;
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            paint.setColor(on ? Color.parseColor("#1E88E5") : Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
            }
        }
        if (selected.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(centerX(selected.get(0)), centerY(selected.get(0)));
        for (int i = 1; i < selected.size(); i++) {
            path.lineTo(centerX(selected.get(i)), centerY(selected.get(i)));
        }
        // drawing is true from the down event until up or another ending action, so the trailing
        // line follows the finger only while it is pressed.
        if (drawing) {
            path.lineTo(touchX, touchY);
        }
        paint.setColor(Color.parseColor("#1E88E5"));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch discards the earlier pattern, including a wrong one.
                selected.clear();
                drawing = true;
                join();
                break;
            case MotionEvent.ACTION_MOVE:
                join();
                break;
            case MotionEvent.ACTION_UP:
                // A point under the final lift position still counts before the pattern is built.
                join();
                drawing = false;
                StringBuilder pattern = new StringBuilder();
                for (int i : selected) {
                    pattern.append(i);
                }
                // A lift that joined no point reports nothing; short patterns are passed on and
                // left to the listener to judge.
                if (listener != null && pattern.length() > 0) {
                    listener.onGestureFinished(pattern.toString());
                }
                break;
            default:
                // Any other action, e.g. a cancel, stops the trailing line but keeps the joined
                // points and reports nothing.
                drawing = false;
                break;
        }
        invalidate();
        return true;
    }

    private void join() {
        float radius = cell() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = touchX - centerX(i);
            float dy = touchY - centerY(i);
            // Each point joins at most once; points are tested only at reported finger positions,
            // not along the line between them, so a point crossed quickly can be skipped.
            if (!selected.contains(i) && dx * dx + dy * dy <= radius * radius) {
                selected.add(i);
            }
        }
    }
}
