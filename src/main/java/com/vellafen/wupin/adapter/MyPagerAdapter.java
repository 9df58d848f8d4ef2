/*
 * Builds the category pager. getItem takes the fragment at a position, attaches a fresh argument
 * Bundle, and returns it. The Bundle names the category at the same position in sorts and carries
 * the fixed type.
 */
package com.vellafen.wupin.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellafen.wupin.response.ItemsSortBean;

import java.util.List;

/**
 * The category pages of SortDataActivity: page n shows category n. Each page gets the arguments
 * SortDetailsFragment reads, "itemsSort" (the category name) and "type".
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<ItemsSortBean.OptionsBeanBean> mSorts;
    private final int mType;

    /**
     * fragments and sorts are parallel lists. The count comes from fragments, so sorts needs at
     * least as many entries.
     */
    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ItemsSortBean.OptionsBeanBean> sorts, int type) {
        super(fm);
        mFragments = fragments;
        mSorts = sorts;
        mType = type;
    }

    public void setData(List<Fragment> fragments, List<ItemsSortBean.OptionsBeanBean> sorts) {
        mFragments = fragments;
        mSorts = sorts;
        // The notice lets the pager recount its pages after both lists are replaced.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragments.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("itemsSort", mSorts.get(position).getName());
        bundle.putInt("type", mType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
