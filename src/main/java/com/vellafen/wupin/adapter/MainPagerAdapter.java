/*
 * Feeds the main screen's indicator pager. setData supplies fragments, tab names and icon ids as
 * parallel collections indexed by tab position. The pager library then asks for tab views and
 * fragment pages by that position.
 */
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
 * The main screen's bottom tabs: a name over its icon selector, and one fragment per tab.
 */
public class MainPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabNames = {};
    private int[] tabIcons = {};

    public MainPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    public void setData(List<Fragment> fragments, String[] tabNames, int[] tabIcons) {
        // No change notice is sent here. The page count comes from fragments alone, so tabNames
        // and tabIcons need at least that many entries, or getViewForTab throws
        // ArrayIndexOutOfBoundsException.
        this.fragments = fragments;
        this.tabNames = tabNames;
        this.tabIcons = tabIcons;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, ViewGroup container) {
        TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.tab_top, container, false);
        tab.setText(tabNames[position]);
        // The icon id goes in the top drawable slot, which draws it above the name.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
        return tab;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }
}
