/*
 * Lazily built fragment that holds three statistics pages (房间统计, 分类统计, 位置统计) in a ViewPager with a
 * scrolling tab indicator. onCreateViewLazy binds the views and then initData builds the tab
 * titles and the page fragments. Both lists go to a TopScrollPagerAdapter, which is connected
 * through IndicatorViewPager.
 */
package com.vellafen.wupin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.TopScrollPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends LazyFragment implements View.OnClickListener{
    /**
     * 布局
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    ScrollIndicatorView indicator;

    /**
     * 适配器
     */
    private TopScrollPagerAdapter pagerAdapter;

    private IndicatorViewPager indicatorViewPager;
    /**
     * 数据源
     */
    private List<String> listData;
    /**
     * fragment
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_statistics);
        ButterKnife.bind(this,getContentView());
        initView();
        initData();
    }

    /**
     * Titles and fragments are added in the same order and passed to setData together, so
     * reordering one list without the other puts the wrong label on a page.
     */
    private void initData() {
        listData=new ArrayList<>();
        listData.add("房间统计");
        listData.add("分类统计");
        listData.add("位置统计");
        // A limit of 4 is more than the three pages, so every page stays alive once created and is
        // not rebuilt on swipe.
        viewPager.setOffscreenPageLimit(4);
        // Draws the selected-tab highlight behind the tab text, 4dp smaller than the tab in each
        // dimension; at density 2.0 a 96px-tall tab gets an 88px-tall bar.
        indicator.setScrollBar(new DrawableBar(getActivity(), R.drawable.shape_btn_1, ScrollBar.Gravity.CENTENT_BACKGROUND) {
            @Override
            public int getHeight(int tabHeight) {
                return tabHeight - dipToPix(4);
            }

            @Override
            public int getWidth(int tabWidth) {
                return tabWidth - dipToPix(4);
            }

        });
        // Selected tab text is white and unselected text is dark grey, both at size 15, so only
        // the colour changes on selection.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xffffffff, 0xff333333)
                .setSize(15,15));
        fragments=new ArrayList<>();
        fragments.add(new DataRoomFragment());
        fragments.add(new DataFragment());
        fragments.add(new DataLocationFragment());
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter=new TopScrollPagerAdapter(getContext(),getChildFragmentManager());
        pagerAdapter.setData(fragments,listData);
        indicatorViewPager.setAdapter(pagerAdapter);
    }

    private void initView() {
        listData=new ArrayList<>();
    }
    /**
     * Converts dp to pixels for the current display and truncates the result to an int, so at
     * density 2.0, 4dp becomes 8px.
     */
    private int dipToPix(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
