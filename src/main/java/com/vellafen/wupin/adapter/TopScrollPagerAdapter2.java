package com.vellafen.wupin.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.vellafen.wupin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Top text tabs, one per title, each with its fragment; the fragments take no arguments.
 */
public class TopScrollPagerAdapter2 extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TopScrollPagerAdapter2(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    public void setData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, ViewGroup container) {
        TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.tab_top, container, false);
        tab.setText(titles.get(position));
        return tab;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }
}
