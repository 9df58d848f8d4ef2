/*
 * Drives a text-tab indicator pager whose pages are fragments supplied by the caller. setData
 * fills parallel fragment and name lists, and optionally three strings shared by all pages.
 * getFragmentForPage gives a Bundle of these values to each fragment that has no arguments yet.
 */
package com.vellafen.wupin.adapter;

import android.content.Context;
import android.os.Bundle;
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
 * Top text tabs, one per name, each with its fragment. A fragment gets its tab's name as "name",
 * and "room", "itemsSort" and "imgSort" when they are given.
 */
public class TopScrollPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * These strings are the same for every page. They stay null when only the two-list setData is
     * used, and are then put into the Bundle as null.
     */
    private String room, itemsSort, imgSort;

    public TopScrollPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    public void setData(List<Fragment> fragments, List<String> names) {
        this.fragments = fragments;
        this.names = names;
    }

    public void setData(List<Fragment> fragments, List<String> names, String room, String itemsSort, String imgSort) {
        // Neither setData sends a change notice to the pager.
        setData(fragments, names);
        this.room = room;
        this.itemsSort = itemsSort;
        this.imgSort = imgSort;
    }

    @Override
    public int getCount() {
        // The count comes from fragments, so names needs at least as many entries.
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, ViewGroup container) {
        TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.tab_top, container, false);
        tab.setText(names.get(position));
        return tab;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment = fragments.get(position);
        // Arguments can only be set before the fragment is added.
        if (fragment.getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("name", names.get(position));
            bundle.putString("room", room);
            bundle.putString("itemsSort", itemsSort);
            bundle.putString("imgSort", imgSort);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
