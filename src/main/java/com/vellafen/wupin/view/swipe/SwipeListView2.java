package com.vellafen.wupin.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to reveal their buttons. A row is a ViewGroup whose content
 * fills the list's width and whose buttons lie past its right edge (e.g. a horizontal
 * LinearLayout: content match_parent, then fixed-width buttons). Swiping left scrolls the row by
 * up to the buttons' width; a row opened past half of it stays open. One row is open at a time,
 * and any new touch or data change closes it.
 */
public class SwipeListView2 extends ListView {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private View mTouchedRow;
    private View mOpenRow;
    private int mStartScroll;
    private boolean mSwiping;

    public SwipeListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    closeOpenRow();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!mSwiping && action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // The list itself had the touch: end its own press and scroll handling.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        int reveal = revealWidth(mTouchedRow);
        int scroll = Math.max(0, Math.min(reveal, mStartScroll + (int) (mDownX - ev.getX())));
        if (action == MotionEvent.ACTION_MOVE) {
            mTouchedRow.scrollTo(scroll, 0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean open = scroll > reveal / 2;
            mTouchedRow.scrollTo(open ? reveal : 0, 0);
            mOpenRow = open ? mTouchedRow : null;
            mSwiping = false;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        mTouchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (mOpenRow != null && mOpenRow != mTouchedRow) {
            closeOpenRow();
        }
        mStartScroll = mTouchedRow == null ? 0 : mTouchedRow.getScrollX();
    }

    /**
     * A mainly horizontal move past the touch slop on a row with buttons starts a swipe.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mTouchedRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                && revealWidth(mTouchedRow) > 0) {
            mSwiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mSwiping;
    }

    /**
     * How far the row's visible children reach past its right edge.
     */
    private int revealWidth(View row) {
        if (!(row instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        int right = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != GONE) {
                right = Math.max(right, child.getRight());
            }
        }
        return Math.max(0, right - group.getWidth());
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }
}
