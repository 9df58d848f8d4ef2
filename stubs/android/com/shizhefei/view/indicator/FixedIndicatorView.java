// Stand-in for the ViewPagerIndicator library's FixedIndicatorView: equal-width tabs in a row,
// with an optional centre view (not a tab) in the middle.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private List<View> tabs = new ArrayList<>();
    private View centerView;
    private OnIndicatorItemClickListener listener;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCenterView(View centerView) {
        this.centerView = centerView;
        setTabs(tabs);
    }

    /**
     * The library's indicators get their tabs from an adapter, but this stub is handed a ready
     * list of tab views and gives each tab and the centre view an equal share of the row's width.
     */
    @Override
    public void setTabs(List<View> tabs) {
        this.tabs = tabs;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            if (centerView != null && i == tabs.size() / 2) {
                addView(centerView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(v, position);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void setCurrentItem(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        this.listener = listener;
    }
}
