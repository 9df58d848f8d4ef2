// Stand-in for the ViewPagerIndicator library's Indicator: a row of tab views whose clicks and
// selection IndicatorViewPager keeps in step with a ViewPager.
package com.shizhefei.view.indicator;

import android.view.View;

import java.util.List;

public interface Indicator {

    void setTabs(List<View> tabs);

    void setCurrentItem(int position);

    void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener);

    interface OnIndicatorItemClickListener {
        /** Returns true when the click is consumed, so the page does not change. */
        boolean onItemClick(View clickItemView, int position);
    }

    interface OnTransitionListener {
        void onTransition(View tab, boolean selected);
    }
}
