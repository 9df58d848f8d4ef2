/*
 * Shows two pages of expired-item details in a pager, with two tab buttons above it that choose
 * the page. initView finds the tab views by building id names at runtime and registers click
 * handlers. initData creates the two detail fragments and the adapter, then selects page 0.
 * setView is the single routine that moves the pager and updates the tab highlight, and
 * onPageSelected calls it too, so tabs and pages stay matched.
 */
package com.vellafen.wupin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.view.viewpager.SViewPager;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.fragment.LimitDetailsFragment;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowlimitActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.viewpager)
    SViewPager viewPager;

    /**
     * Underline views for the tabs; index i belongs to pager page i, in parallel with listTV.
     */
    private List<View> listView;
    /**
     * Tab label views, selected only for the current page; same indexing as listView.
     */
    private List<View> listTV;
    private LimitDetailsFragment fragment1, fragment2;
    private int item = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_limit);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Sets the fixed screen title.
        title.setText("过期信息");
        cancel.setOnClickListener(this);

        listTV = new ArrayList<>();
        listView = new ArrayList<>();
        // Looks up ids named view1/tv_item1/btn_item1 and view2/tv_item2/btn_item2 through
        // getIdentifier with Config.PACKAGE, so the layout must use exactly these names; the loop
        // bound 2 must equal the fragment count in initData.
        for (int i = 0; i < 2; i++) {
            // Copied into a final local so each click handler keeps its own tab index, 0 or 1.
            final int finalI = i;
            listView.add(findViewById(getResources().getIdentifier("view" + (i + 1), "id", Config.PACKAGE)));
            listTV.add(findViewById(getResources().getIdentifier("tv_item" + (i + 1), "id", Config.PACKAGE)));
            findViewById(getResources().getIdentifier("btn_item" + (i + 1), "id", Config.PACKAGE)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibratorUtil.instance().click();
                    setView(finalI);
                }
            });
        }

        // Turns off swiping on this SViewPager, so the page is changed through the tab buttons and
        // setView.
        viewPager.setCanScroll(false);
    }

    @Override
    protected void initData() {
        final List<Fragment> fragments = new ArrayList<>();
        fragment1 = new LimitDetailsFragment();
        fragment2 = new LimitDetailsFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        // A limit of 2 keeps both detail fragments alive while switching between the two pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for this slot and gives it a one-based position
                // argument: page 0 gets 1, page 1 gets 2.
                Fragment fragment = fragments.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position + 1);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });
        // Highlights the first tab and shows page 0 before the page listener is added, so this
        // first setup does not pass through onPageSelected.
        setView(0);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Moves the pager to index and marks only that tab as selected with a visible underline; index
     * must be 0 or 1 to match the two pages.
     */
    private void setView(int index) {
        viewPager.setCurrentItem(index);
        for (int i = 0; i < listTV.size(); i++) {
            if (i == index) {
                listTV.get(i).setSelected(true);
                listView.get(i).setVisibility(View.VISIBLE);
            } else {
                listTV.get(i).setSelected(false);
                listView.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every click vibrates first; only the cancel button has an action, which closes the
        // screen.
        VibratorUtil.instance().click();
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the tab highlight in step whenever the pager reports a new page.
        item = i;
        setView(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
