package com.vellafen.wupin.chart.easy.pie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.vellafen.wupin.response.DetailsInfo;

import java.text.NumberFormat;
import java.util.List;

/**
 * A ring chart of the entries' counts, clockwise from the top. Each slice is labelled with its
 * percent. With no counts at all the ring is drawn whole in the first colour.
 */
public class PieView2 extends View {

    public static final int ANIM_NONE = 0;
    public static final int ANIM_SWEEP = 1;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mArcIntervalAngle;
    private final NumberFormat mPercentFormat = NumberFormat.getPercentInstance();
    private int mAnimStyle = ANIM_NONE;
    private int[] mColors = new int[0];
    private float[] mValuePercents = new float[0];
    private boolean mEmpty = true;
    // Share of the ring drawn so far, 1 once an animation ends.
    private float mProgress = 1f;

    public PieView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * The gap between two slices, in degrees.
     */
    public void setArcIntervalAngle(float angle) {
        mArcIntervalAngle = angle;
        invalidate();
    }

    /**
     * Fraction digits of the percent labels.
     */
    public void setDisplayDigits(int digits) {
        mPercentFormat.setMinimumFractionDigits(digits);
        mPercentFormat.setMaximumFractionDigits(digits);
        invalidate();
    }

    /**
     * ANIM_SWEEP draws an animated ring clockwise; ANIM_NONE draws it at once.
     */
    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    /**
     * Entry i gets colors[i]; entries past the end of colors get colours of their own.
     */
    public void setData(List<DetailsInfo.ArrayBean> data, int[] colors, boolean animate) {
        int total = 0;
        for (DetailsInfo.ArrayBean bean : data) {
            total += bean.getCount();
        }
        mEmpty = total == 0;
        mValuePercents = new float[data.size()];
        mColors = new int[data.size()];
        for (int i = 0; i < data.size(); i++) {
            mValuePercents[i] = mEmpty ? 0f : (float) data.get(i).getCount() / total;
            mColors[i] = i < colors.length ? colors[i] : Color.HSVToColor(new float[]{(i * 137.5f) % 360, 0.45f, 0.9f});
        }
        if (animate && mAnimStyle == ANIM_SWEEP) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            mProgress = 1f;
            invalidate();
        }
    }

    public int[] getColors() {
        return mColors;
    }

    /**
     * Each entry's share of the total count, from 0 to 1.
     */
    public float[] getValuePercents() {
        return mValuePercents;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0 || mColors.length == 0) {
            return;
        }
        float stroke = size * 0.2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mArcPaint.setStrokeWidth(stroke);
        if (mEmpty) {
            mArcPaint.setColor(mColors[0]);
            canvas.drawArc(mRect, -90, 360 * mProgress, false, mArcPaint);
            return;
        }
        float end = -90 + 360 * mProgress;
        float start = -90;
        for (int i = 0; i < mValuePercents.length; i++) {
            float sweep = 360 * mValuePercents[i];
            float from = start + (sweep > mArcIntervalAngle ? mArcIntervalAngle / 2 : 0);
            float to = Math.min(start + sweep - (sweep > mArcIntervalAngle ? mArcIntervalAngle / 2 : 0), end);
            if (to > from) {
                mArcPaint.setColor(mColors[i]);
                canvas.drawArc(mRect, from, to - from, false, mArcPaint);
            }
            // Labels once the ring is whole, on slices wide enough to hold one.
            if (mProgress >= 1f && mValuePercents[i] >= 0.05f) {
                double middle = Math.toRadians(start + sweep / 2);
                canvas.drawText(mPercentFormat.format(mValuePercents[i]),
                        cx + (float) (radius * Math.cos(middle)),
                        cy + (float) (radius * Math.sin(middle)) - (mTextPaint.ascent() + mTextPaint.descent()) / 2,
                        mTextPaint);
            }
            start += sweep;
        }
    }
}
