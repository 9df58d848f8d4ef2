// Stand-in for the ViewPagerIndicator library's ScrollIndicatorView: a horizontally scrolling row
// of tabs with a bar drawn at the selected tab and a listener that styles selected tabs.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout strip;
    private List<View> tabs = new ArrayList<>();
    private int current;
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnIndicatorItemClickListener listener;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener transitionListener) {
        this.transitionListener = transitionListener;
        setCurrentItem(current);
    }

    @Override
    public void setTabs(List<View> tabs) {
        this.tabs = tabs;
        strip.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(v, position);
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
            if (transitionListener != null) transitionListener.onTransition(tabs.get(i), i == position);
        }
        if (position < tabs.size()) {
            final View tab = tabs.get(position);
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
        // The bar only moves when an item is set, so it jumps to the new tab; the library slides
        // it along while pages scroll.
        invalidate();
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean behind = scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
        if (behind) drawBar(canvas, true);
        super.dispatchDraw(canvas);
        if (scrollBar != null && !behind) drawBar(canvas, false);
    }

    private void drawBar(Canvas canvas, boolean centred) {
        if (current >= tabs.size()) return;
        View tab = tabs.get(current);
        int width = scrollBar.getWidth(tab.getWidth());
        int height = scrollBar.getHeight(tab.getHeight());
        int left = strip.getLeft() + tab.getLeft() + (tab.getWidth() - width) / 2;
        // Any gravity but CENTENT_BACKGROUND lands at the tab's bottom edge, over the tabs, in
        // this stub; the library places the bar by its gravity, such as at the top for TOP.
        int top = strip.getTop() + (centred ? tab.getTop() + (tab.getHeight() - height) / 2 : tab.getBottom() - height);
        scrollBar.draw(canvas, left, top, left + width, top + height);
    }
}
