// Stand-in for the ViewPagerIndicator library's IndicatorViewPager: joins an Indicator and a
// ViewPager through one adapter that gives each position a tab view and a fragment page.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPager {
    private final Indicator indicator;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;
    private Indicator.OnIndicatorItemClickListener itemClickListener;
    private OnIndicatorPageChangeListener pageChangeListener;
    private int current;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        // A tab click turns the page unless the app's listener consumes it.
        indicator.setOnIndicatorItemClickListener((view, position) -> {
            if (itemClickListener == null || !itemClickListener.onItemClick(view, position)) {
                viewPager.setCurrentItem(position, false);
            }
            return true;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pre = current;
                current = position;
                IndicatorViewPager.this.indicator.setCurrentItem(position);
                if (pageChangeListener != null) pageChangeListener.onIndicatorPageChange(pre, position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.owner = this;
        viewPager.setAdapter(adapter.pagerAdapter);
        updateTabs();
    }

    public void setOnIndicatorItemClickListener(Indicator.OnIndicatorItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * The library's indicator reads its tabs from an adapter, but this stub asks the pager adapter
     * for every tab view here and passes the whole list to Indicator.setTabs, both on setAdapter
     * and after notifyDataSetChanged.
     */
    private void updateTabs() {
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabs.add(adapter.getViewForTab(i, (ViewGroup) indicator));
        }
        indicator.setTabs(tabs);
        current = viewPager.getCurrentItem();
        indicator.setCurrentItem(current);
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * Tabs and fragment pages by position. getFragmentForPage must give the same fragment for a
     * position until the data changes; after notifyDataSetChanged, fragments no longer given are
     * removed and new ones shown.
     */
    public abstract static class IndicatorFragmentPagerAdapter {
        private final PagerAdapter pagerAdapter;
        private IndicatorViewPager owner;

        public IndicatorFragmentPagerAdapter(final FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                private final List<Fragment> dropped = new ArrayList<>();

                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public long getItemId(int position) {
                    return System.identityHashCode(getFragmentForPage(position));
                }

                @Override
                public int getItemPosition(Object object) {
                    for (int i = 0; i < getCount(); i++) {
                        if (getFragmentForPage(i) == object) return i;
                    }
                    return POSITION_NONE;
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    super.destroyItem(container, position, object);
                    if (getItemPosition(object) == POSITION_NONE) dropped.add((Fragment) object);
                }

                @Override
                public void finishUpdate(ViewGroup container) {
                    super.finishUpdate(container);
                    for (Fragment fragment : dropped) {
                        fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                    }
                    dropped.clear();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            if (owner != null) owner.updateTabs();
        }
    }
}
