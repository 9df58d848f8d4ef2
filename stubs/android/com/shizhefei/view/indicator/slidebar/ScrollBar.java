// Stand-in for the ViewPagerIndicator library's ScrollBar: the mark ScrollIndicatorView draws at
// the selected tab, sized from the tab and placed by its gravity.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

    enum Gravity { BOTTOM, CENTENT_BACKGROUND }

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    Gravity getGravity();

    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
