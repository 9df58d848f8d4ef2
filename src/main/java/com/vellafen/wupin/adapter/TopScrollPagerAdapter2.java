package com.vellafen.wupin.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * Top text tabs, one per title, each with its fragment (the statistics pages).
 */
public class TopScrollPagerAdapter2 extends TopScrollPagerAdapter {

    public TopScrollPagerAdapter2(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }
}
