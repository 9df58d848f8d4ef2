/*
 * Seeds a fresh account on the server through HttpManager and pulls it down with the Me tab's
 * cloud sync. It then reads the statistics tab's room, category and location pages, and the expiry
 * screen, as plain strings. seeded makes the server calls and runs the sync, page reaches a
 * statistics page through two levels of indicator tabs, and figures and rows flatten a page's
 * texts. That way one assertEquals covers counts, money, shares and list order. The expected
 * strings hold worked sums and percentages, so any change to rounding or ordering shows up as a
 * string mismatch.
 */
package com.vellafen.wupin.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vellafen.wupin.AppTestCase;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.FJDetailsActivity2;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.ShowlimitActivity;
import com.vellafen.wupin.activity.WPDetailsActivity;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.network.HttpManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;

/** The statistics tab and the expiry lists, on items added through the app's calls and synced down. */
public class StatisticsTest extends AppTestCase {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    /** Logs in, sets the rooms and locations, adds each item {name, room, location, sort, price, days to expiry or ""}, then syncs. */
    private MainActivity seeded(String user, String rooms, String locations, String[]... items) {
        MainActivity main = startLoggedIn(user);
        // The "rooms" and "locations" lists are replaced as whole comma-separated strings, and the
        // replies are not checked.
        call(l -> HttpManager.getInstance().updataName(l, "rooms", rooms, "", ""));
        call(l -> HttpManager.getInstance().updataName(l, "locations", locations, "", ""));
        for (String[] i : items) {
            ItemsBeansBean item = new ItemsBeansBean();
            item.setItems_name(i[0]);
            item.setStoreRoom(i[1]);
            item.setStoreLocation(i[2]);
            item.setItemsSort(i[3]);
            item.setImgSort("img_1");
            item.setPrice(i[4]);
            item.setItemsNum(1);
            // An empty sixth field stores 0, and the expiry test expects such an item in neither
            // list. Otherwise the fraction of days is added to the current time, so "-2.5" gives
            // now − 216,000,000 ms, two and a half days ago.
            item.setTo_time(i[5].isEmpty() ? 0 : System.currentTimeMillis() + (long) (Double.parseDouble(i[5]) * DAY));
            call(l -> HttpManager.getInstance().addScan(l, item));
        }
        // The Me tab's "云端同步", confirmed.
        ViewGroup grid = main.findViewById(R.id.grid_view);
        // Position 1 of the Me tab's grid is the sync entry, and the right button of its dialog
        // confirms it.
        click(row(grid, 1).findViewById(R.id.btn_item));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // Returns only after the sync dialog has closed, so the local database holds the seeded
        // items before any page is read.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    private static View row(ViewGroup list, int position) {
        // A fresh row bound by the adapter rather than the on-screen child, so positions beyond
        // the visible rows work too.
        return ((AdapterView<?>) list).getAdapter().getView(position, null, list);
    }

    /** Each row of a list or grid as the texts of the given views, joined by spaces. */
    private static String rows(View page, int list, int... ids) {
        List<String> rows = new ArrayList<>();
        AdapterView<?> view = page.findViewById(list);
        // Every adapter row becomes one string of the given views' texts, in id order.
        // List.toString then gives "[a b, c d]", or "[]" when there are no rows.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = row(view, i);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows.toString();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment of the class among the manager's current fragments, or null. page
     * dereferences the result, so a missing page fails with a NullPointerException.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> cls) {
        for (Fragment f : manager.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Opens the statistics tab, then its page of this class through its indicator tab. */
    private static View page(MainActivity main, Class<? extends Fragment> cls, int tab) {
        // Index 1 of the main indicator is the statistics tab. Inside it, the first child of the
        // tab's own indicator holds the page tabs, indexed by tab.
        click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(1));
        StatisticsFragment stats = find(main.getSupportFragmentManager(), StatisticsFragment.class);
        click(((ViewGroup) ((ViewGroup) stats.getView().findViewById(R.id.indicator)).getChildAt(0)).getChildAt(tab));
        return find(stats.getChildFragmentManager(), cls).getView();
    }

    /** A summary line: count, money, types, heading; then the legend and the list. */
    private static String figures(View page) {
        // Count, total money, number of types and the heading come first, then the legend grid as
        // label and share, then the list as name, count, money and share.
        return text(page, R.id.tv_total_count) + " " + text(page, R.id.tv_total_money) + " " + text(page, R.id.tv_type)
                + " " + text(page, R.id.tv_tips) + " " + rows(page, R.id.grid_view, R.id.tv_text, R.id.tv_count)
                + " " + rows(page, R.id.list_item, R.id.tv_name, R.id.tv_count, R.id.tv_money, R.id.tv_scale);
    }

    @Test
    public void statisticsShowCountsMoneyAndSharesAndOpenTheirItems() {
        MainActivity main = seeded("i9-stats", "全部,客厅,主卧,次卧,书房,厨房,卫生间,杂物间,阳台", "全部,书架,衣柜",
                new String[]{"小说", "客厅", "书架", "书籍", "12.5", ""},
                new String[]{"字典", "客厅", "书架", "书籍", "30", ""},
                new String[]{"台灯", "客厅", "书架", "电器", "45.5", ""},
                new String[]{"毛衣", "主卧", "衣柜", "衣物", "199.99", ""});

        // Worked example: 12.5 + 30 + 45.5 + 199.99 = 287.99. 客厅 holds 3 of the 4 items, so 75%,
        // worth 12.5 + 30 + 45.5 = 88.00. The type count 8 is the nine rooms of the list less
        // "全部".
        assertEquals("4 ¥ 287.99 8 房间详情（2个） [客厅 75%, 主卧 25%] [客厅 3件 ¥88.00 75%, 主卧 1件 ¥199.99 25%]",
                figures(page(main, DataRoomFragment.class, 0)));
        // No category list was set, and the count 3 matches the three sorts the items use. 书籍
        // holds 2 of the 4 items, so 50%, worth 42.50.
        assertEquals("4 ¥ 287.99 3 分类详情（3个） [书籍 50%, 电器 25%, 衣物 25%]"
                        + " [书籍 2件 ¥42.50 50%, 电器 1件 ¥45.50 25%, 衣物 1件 ¥199.99 25%]",
                figures(page(main, DataFragment.class, 1)));
        View locations = page(main, DataLocationFragment.class, 2);
        assertEquals("4 ¥ 287.99 2 位置详情（2个） [书架 75%, 衣柜 25%] [书架 3件 ¥88.00 75%, 衣柜 1件 ¥199.99 25%]",
                figures(locations));

        // Row 1 of the location list is 衣柜, and its details screen shows that title and its one
        // item.
        click(row(locations.findViewById(R.id.list_item), 1).findViewById(R.id.ll_view));
        FJDetailsActivity2 details = next(FJDetailsActivity2.class);
        assertEquals("衣柜", text(details.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("[毛衣]", rows(details.getWindow().getDecorView(), R.id.grid_item, R.id.tv_tips));
    }

    @Test
    public void expiryListsSplitExpiredFromComingAndOpenTheItem() {
        // The milk expired two and a half days ago, the eggs expire in four and a half days, and
        // the salt has no expiry date.
        MainActivity main = seeded("i9-limit", "全部,厨房", "全部,冰箱",
                new String[]{"牛奶", "厨房", "冰箱", "食品", "8", "-2.5"},
                new String[]{"鸡蛋", "厨房", "冰箱", "食品", "15", "4.5"},
                new String[]{"盐", "厨房", "冰箱", "食品", "3", ""});
        ViewGroup grid = main.findViewById(R.id.grid_view);
        // Position 6 of the Me tab's grid opens ShowlimitActivity.
        click(row(grid, 6).findViewById(R.id.btn_item));
        ShowlimitActivity limit = next(ShowlimitActivity.class);
        View screen = limit.getWindow().getDecorView();
        waitFor(() -> rows(screen, R.id.grid_item, R.id.tv_tips).equals("[牛奶]"));
        assertEquals("已过期", text(screen, R.id.tv_item1));
        // −2.5 days shows as 已过期3天 and 4.5 days as 5天后到期, so part of a day counts as a whole day
        // in these texts. The salt appears in neither list.
        assertEquals("[牛奶 已过期3天]", rows(screen, R.id.grid_item, R.id.tv_tips, R.id.tv_totime));

        click(screen.findViewById(R.id.btn_item2));
        // The list of items still to expire is the activity's second fragment, shown after
        // btn_item2 is clicked.
        LimitDetailsFragment coming = (LimitDetailsFragment) limit.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> rows(coming.getView(), R.id.grid_item, R.id.tv_tips).equals("[鸡蛋]"));
        assertEquals("[鸡蛋 5天后到期]", rows(coming.getView(), R.id.grid_item, R.id.tv_tips, R.id.tv_totime));

        click(row(coming.getView().findViewById(R.id.grid_item), 0).findViewById(R.id.ll_view));
        assertEquals("鸡蛋", text(next(WPDetailsActivity.class).getWindow().getDecorView(), R.id.ed_wpname));
    }

    @Test
    public void leavingTheExpiryListsBeforeTheyComeBack() {
        MainActivity main = startLoggedIn("i22-limit");
        ViewGroup grid = main.findViewById(R.id.grid_view);
        slowReplies(() -> {
            click(row(grid, 6).findViewById(R.id.btn_item));
            ShowlimitActivity limit = next(ShowlimitActivity.class);
            // Once the first list's content view is there, the screen is left while replies are
            // still slowed. There is no assertion: the test passes if nothing throws.
            waitFor(() -> ((LimitDetailsFragment) limit.getSupportFragmentManager().getFragments().get(0)).getContentView());
            leave(limit);
        });
    }

    @Test
    public void figuresSkipBadPricesRoundHalfDownAndCountNamedTypes() {
        // An empty entry between commas is not counted, so "全部,客厅,,书房" gives 2 named rooms and
        // "全部,书架,,抽屉" 2 named locations.
        MainActivity main = seeded("i9-rules", "全部,客厅,,书房", "全部,书架,,抽屉",
                new String[]{"词典", "客厅", "书架", "书籍", "10.10", ""},
                new String[]{"旧书", "客厅", "抽屉", "书籍", "abc", ""},
                new String[]{"铅笔", "书房", "抽屉", "文具", "0.255", ""});

        // A price that is no number counts as an item but adds no money; sums keep two places, half down.
        assertEquals("3 ¥ 10.35 2 房间详情（2个） [客厅 67%, 书房 33%] [客厅 2件 ¥10.10 67%, 书房 1件 ¥0.25 33%]",
                figures(page(main, DataRoomFragment.class, 0)));
        // Worked example: 10.10 + 0.255 = 10.355, shown as 10.35. The item priced "abc" still
        // counts, so 抽屉 has 2 of the 3 items (66.67%, shown as 67%) but only 0.25 in money. The
        // larger count is listed first.
        assertEquals("3 ¥ 10.35 2 位置详情（2个） [抽屉 67%, 书架 33%] [抽屉 2件 ¥0.25 67%, 书架 1件 ¥10.10 33%]",
                figures(page(main, DataLocationFragment.class, 2)));
    }
}
