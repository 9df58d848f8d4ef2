/*
 * Robolectric tests that drive the app's browsing screens (home room tabs, a room's categories,
 * the items of a category by location, the category picker and search) on data created through the
 * app's own server calls. Most tests first call seeded, which logs in, writes the room and
 * location lists and four items to the server, then runs the Me tab's cloud sync so the local
 * database holds them. The private helpers locate what a test needs to touch: the visible fragment
 * of a class, searched through nested fragment managers; a recycler cell once a frame has laid it
 * out; a list row bound straight from its adapter; the tab labels of an indicator. Each test then
 * opens screens with next() and checks texts, visibility, saved preferences, database rows and
 * activity results, polling through waitFor where a reply is still on its way.
 */
package com.vellafen.wupin;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.vellafen.wupin.activity.FJDetailsActivity;
import com.vellafen.wupin.activity.FJDetailsActivity2;
import com.vellafen.wupin.activity.LoginActivity;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.SearchActivity;
import com.vellafen.wupin.activity.ShowMsgActivity;
import com.vellafen.wupin.activity.SortDataActivity;
import com.vellafen.wupin.activity.WPDetailsActivity;
import com.vellafen.wupin.adapter.recycle.CommonRecyAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.fragment.FJDetailsFragment;
import com.vellafen.wupin.fragment.FJFragment;
import com.vellafen.wupin.fragment.HomeFragment;
import com.vellafen.wupin.fragment.SortDetailsFragment;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.server.ReplacementServer;
import com.vellafen.wupin.utils.PrefManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rooms, categories and items browsing, and search, on items added through the app's own calls. */
public class BrowseTest extends AppTestCase {

    /** Logs in, adds items in two of its three rooms, three categories and three locations, then syncs from the cloud. */
    private MainActivity seeded(String user) {
        // Returns only once the user id is saved and the "all_data" flag is cleared. Each test
        // passes its own user id.
        MainActivity main = startLoggedIn(user);
        // The comma-separated list begins with "全部", the all-tab, and then has three rooms. The
        // home test expects exactly these four tabs, in this order, after the sync.
        call(l -> HttpManager.getInstance().updataName(l, "rooms", "全部,书房,卫生间,阳台", "", ""));
        // 窗台, which later tests use for 阳台 items, is not in this list.
        call(l -> HttpManager.getInstance().updataName(l, "locations", "全部,书桌,抽屉,柜子", "", ""));
        // 书房 gets two 电器 items, one on 书桌 and one in 抽屉, plus a 书籍 item on 书桌. 卫生间 gets one item,
        // and 阳台 none. The tests' expected tabs, counts and search hits follow from this split.
        add("台灯", "书房", "书桌", "电器", "img_3");
        add("插座", "书房", "抽屉", "电器", "img_3");
        add("词典", "书房", "书桌", "书籍", "img_7");
        add("毛巾", "卫生间", "柜子", "日用", "img_9");
        // The Me tab's "云端同步", confirmed: the cloud download behind its progress dialog.
        click(rowOf(main.findViewById(R.id.grid_view), R.id.tv_text, "云端同步").findViewById(R.id.btn_item));
        // The confirm dialog's right button starts the download.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // The progress dialog closes when the download is done, so the local database holds the
        // four items from here on.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Back to tab 0, so callers find the shown HomeFragment.
        click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(0));
        return main;
    }

    /** Adds an item on the server through the scan path's call (no local copy). */
    private static void add(String name, String room, String location, String sort, String img) {
        // Brand, price and count are the same for every item. The show-message test reads them
        // back as "12.5" and "2个".
        ItemsBeansBean item = new ItemsBeansBean();
        item.setItems_name(name);
        item.setStoreRoom(room);
        item.setStoreLocation(location);
        item.setItemsSort(sort);
        item.setImgSort(img);
        item.setBrand("品牌" + name);
        item.setPrice("12.5");
        item.setItemsNum(2);
        // call blocks until the reply arrives. A failure comes back as "failure:<state>", which
        // this helper doesn't check.
        call(l -> HttpManager.getInstance().addScan(l, item));
    }

    /** The shown fragment of this class (and with this "name" argument, if given), searched through child managers. */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F find(FragmentManager fm, Class<F> cls, String name) {
        // Depth-first search over the manager's fragments.
        for (Fragment f : fm.getFragments()) {
            // A match needs a view and the user-visible hint. FragmentPagerAdapter clears that
            // hint on off-screen pages, so only the current page of a pager matches.
            if (cls.isInstance(f) && f.getView() != null && f.getUserVisibleHint()
                    && (name == null || name.equals(f.getArguments().getString("name")))) {
                return (F) f;
            }
            // Only added fragments are descended into. This is how an FJFragment inside
            // HomeFragment's pager, or a page inside FJDetailsActivity, is reached.
            F inner = f.isAdded() ? find(f.getChildFragmentManager(), cls, name) : null;
            if (inner != null) {
                return inner;
            }
        }
        // Null makes the polling in shown try again.
        return null;
    }

    private static <F extends Fragment> F shown(FragmentActivity a, Class<F> cls, String name) {
        // Polls up to waitFor's 10-second limit, idling the main looper between tries.
        return waitFor(() -> find(a.getSupportFragmentManager(), cls, name));
    }

    /** Lets the clock run a frame, so that pending layouts are done. */
    private static void frame() {
        // Advances the Robolectric main-looper clock 20 ms, running tasks posted with that much
        // delay, such as layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Cell i of a recycler view, once laid out. */
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition is null until the cell is laid out, so each poll runs a
        // frame first.
        return waitFor(() -> {
            frame();
            return rv.findViewHolderForAdapterPosition(i);
        });
    }

    /** Row i of a list or grid, as its adapter binds it. */
    private static View row(AdapterView<?> list, int i) {
        // A null convertView makes the adapter bind a fresh view on each call. Two calls give two
        // distinct views with their own listeners.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id isn't a TextView, and NullPointerException if the
        // row has no such id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of the rows, sorted (items added in the same second have no order). */
    private static List<String> names(AdapterView<?> list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(row(list, i), id));
        }
        // String order is by UTF-16 code unit. 台 is U+53F0 and 插 is U+63D2, so 台灯 sorts before 插座,
        // giving "[台灯, 插座]". For the same reason "[台灯, 插座, 毛巾, 词典]" comes out in that order.
        Collections.sort(names);
        return names;
    }

    private static View rowOf(AdapterView<?> list, int id, String text) {
        // There is no upper bound, so the caller must know a row with this text exists.
        for (int i = 0; ; i++) {
            if (text.equals(text(row(list, i), id))) {
                // Binds the row again, so the returned view is a fresh copy of the one that
                // matched.
                return row(list, i);
            }
        }
    }

    private static List<String> tabs(View indicator) {
        // The indicator's first child is the strip of tabs, and each tab is a TextView.
        ViewGroup strip = (ViewGroup) ((ViewGroup) indicator).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static View tab(View indicator, int i) {
        // Same strip as tabs uses, so index i matches the label at position i in tabs().
        return ((ViewGroup) ((ViewGroup) indicator).getChildAt(0)).getChildAt(i);
    }

    private FJDetailsActivity openDetails(MainActivity main, String room, String sort) {
        // Picks the room tab by its label rather than by position.
        View indicator = shown(main, HomeFragment.class, null).getView().findViewById(R.id.indicator);
        click(tab(indicator, tabs(indicator).indexOf(room)));
        RecyclerView rv = shown(main, FJFragment.class, room).getView().findViewById(R.id.recyclerview);
        // Scans the category cells in adapter order until the label matches. holder waits for each
        // cell to be laid out.
        for (int i = 0; ; i++) {
            View cell = holder(rv, i).itemView;
            if (sort.equals(text(cell, R.id.tv_tips))) {
                click(cell.findViewById(R.id.ll_view));
                // Clicking the cell's ll_view starts FJDetailsActivity, which next opens with the
                // app's intent.
                return next(FJDetailsActivity.class);
            }
        }
    }

    @Test
    public void homeShowsRoomTabsAndCategoriesAndSavesTheDraggedOrder() {
        // Each test seeds under its own user id, as here.
        MainActivity main = seeded("i7-home");
        View home = shown(main, HomeFragment.class, null).getView();
        // The user's own rooms, as the cloud download brought them.
        assertEquals("[全部, 书房, 卫生间, 阳台]", tabs(home.findViewById(R.id.indicator)).toString());
        click(tab(home.findViewById(R.id.indicator), 1));
        // Choosing a room tab saves it as "normal_room".
        assertEquals("书房", PrefManager.getPrefString("normal_room", ""));

        RecyclerView rv = shown(main, FJFragment.class, "书房").getView().findViewById(R.id.recyclerview);
        RecyclerView.ViewHolder first = holder(rv, 0);
        RecyclerView.ViewHolder second = holder(rv, 1);
        // 电器 comes first, and its count "2个" is 台灯 plus 插座. Its icon is the img_3 drawable the
        // items were added with.
        assertEquals("电器", text(first.itemView, R.id.tv_tips));
        assertEquals("2个", text(first.itemView, R.id.tv_num));
        assertEquals(R.drawable.img_3, shadowOf(first.itemView.findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
        assertEquals("书籍", text(second.itemView, R.id.tv_tips));

        // A drag of 书籍 onto 电器, then the drop: the server takes the order, then the local list.
        CommonRecyAdapter<?> adapter = (CommonRecyAdapter<?>) rv.getAdapter();
        // onItemMove followed by onItemClear stands for a drag and then the drop. Saving happens
        // on the drop.
        adapter.onItemMove(second, first);
        adapter.onItemClear(second);
        // Waits for the local sort list of 书房 to read "书籍,电器", after the server has taken the new
        // order.
        waitFor(() -> "书籍,电器".equals(DBUtil.queryOptionsSorts("书房").getData_value()));
        // Fetched anew because the page's view is rebuilt after the save.
        RecyclerView rebuilt = shown(main, FJFragment.class, "书房").getView().findViewById(R.id.recyclerview);
        assertEquals("书籍", text(holder(rebuilt, 0).itemView, R.id.tv_tips));

        // Position 1 now holds 电器, so the details title is "书房－电器".
        click(holder(rebuilt, 1).itemView.findViewById(R.id.ll_view));
        FJDetailsActivity details = next(FJDetailsActivity.class);
        assertEquals("书房－电器", text(details.getWindow().getDecorView(), R.id.tv_title));

        click(home.findViewById(R.id.btn_search));
        // Both home buttons pass type 1 to the screen they open.
        assertEquals(1, next(SearchActivity.class).getIntent().getIntExtra("type", 0));
        click(home.findViewById(R.id.btn_right));
        assertEquals(1, next(SortDataActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void homeButtonsWithoutLoginOpenTheLoginScreen() {
        // No login here.
        MainActivity main = start();
        View home = shown(main, HomeFragment.class, null).getView();
        for (int id : new int[]{R.id.btn_search, R.id.btn_right}) {
            click(home.findViewById(id));
            // Each button starts LoginActivity and nothing else. The second getNextStartedActivity
            // being null proves nothing more was queued.
            assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void theScreenRotatedBeforeARoomsCategoriesComeBack() {
        // Without login, and without seeded.
        MainActivity main = start();
        View indicator = shown(main, HomeFragment.class, null).getView().findViewById(R.id.indicator);
        // The server holds its replies while the tab is clicked and the activity is recreated. The
        // replies then land on the old screen, and repliesHandled fails if handling them threw.
        slowReplies(() -> {
            click(tab(indicator, 1));
            rotate(main);
        });
    }

    @Test
    public void aRoomAskedOfTheServerKeepsItsCategoriesThroughAFailedRefreshAndSavesTheDrag() throws Exception {
        MainActivity main = seeded("i22-refresh");
        // Three 阳台 items, each in its own category, on the server only.
        add("绿萝", "阳台", "窗台", "花草", "img_11");
        add("花盆", "阳台", "窗台", "园艺", "img_12");
        add("喷壶", "阳台", "窗台", "工具", "img_13");
        View indicator = shown(main, HomeFragment.class, null).getView().findViewById(R.id.indicator);
        click(tab(indicator, tabs(indicator).indexOf("阳台")));
        RecyclerView rv = shown(main, FJFragment.class, "阳台").getView().findViewById(R.id.recyclerview);
        // Holders taken before the refresh; the drag below uses them.
        RecyclerView.ViewHolder second = holder(rv, 1);
        RecyclerView.ViewHolder third = holder(rv, 2);
        // A refresh asks the server, which can't be reached.
        ReplacementServer.stop();
        try {
            EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_UPDAT_REFRESH));
            // settle returns once the failed calls have finished and their main-thread work has
            // run.
            settle();
        } finally {
            // Restarted in finally, so the drag's save and the next test reach a server even if
            // the refresh threw.
            ReplacementServer.start();
        }
        // 工具 dragged onto 园艺: the drop saves 花草,工具,园艺.
        CommonRecyAdapter<?> adapter = (CommonRecyAdapter<?>) rv.getAdapter();
        // Moving position 2 onto position 1 turns 花草,园艺,工具 into 花草,工具,园艺.
        adapter.onItemMove(third, second);
        adapter.onItemClear(third);
        settle();
        // Reads the order back from the server rather than from the screen.
        String order = call(l -> HttpManager.getInstance().getRoomSort(l, "阳台"));
        // The order is the assertion message. Relative indexOf positions are checked, so any other
        // text in the reply doesn't matter.
        assertTrue(order, order.indexOf("花草") < order.indexOf("工具") && order.indexOf("工具") < order.indexOf("园艺"));
    }

    @Test
    public void roomCategoryItemsByLocationSelectDeleteAndAdd() {
        MainActivity main = seeded("i7-fjd");
        FJDetailsActivity details = openDetails(main, "书房", "电器");
        View indicator = details.findViewById(R.id.indicator);
        // Only locations that hold 书房/电器 items become tabs: 书桌 and 抽屉, but not 柜子.
        assertEquals("[全部, 书桌, 抽屉]", tabs(indicator).toString());
        AdapterView<?> all = shown(details, FJDetailsFragment.class, "全部").getView().findViewById(R.id.grid_item);
        assertEquals("[台灯, 插座]", names(all, R.id.tv_tips).toString());
        View card = rowOf(all, R.id.tv_tips, "台灯");
        // On this card the location shows as "room/location", while price and the select box are
        // hidden.
        assertEquals("书房/书桌", text(card, R.id.tv_location));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_location).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_price).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_select).getVisibility());
        click(card.findViewById(R.id.ll_view));
        // The tapped item goes to WPDetailsActivity as the "beanBean" parcelable.
        assertEquals("台灯", ((ItemsBeansBean) next(WPDetailsActivity.class).getIntent().getParcelableExtra("beanBean")).getItems_name());

        // Edit on the 抽屉 tab: select its one item, which is all of them, and delete it.
        click(tab(indicator, 2));
        AdapterView<?> drawer = shown(details, FJDetailsFragment.class, "抽屉").getView().findViewById(R.id.grid_item);
        // tv_right turns on edit mode, which shows each card's select box.
        click(details.findViewById(R.id.tv_right));
        assertEquals(View.VISIBLE, row(drawer, 0).findViewById(R.id.btn_select).getVisibility());
        click(row(drawer, 0).findViewById(R.id.btn_select));
        // One of one selected means all are selected, so the bottom button offers 全不选.
        assertEquals("全不选", text(details.findViewById(R.id.view_bottom), R.id.btn_select));
        click(details.findViewById(R.id.btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // The delete is confirmed and 书房/电器 drops from two items to one.
        waitFor(() -> DBUtil.queryItems("书房", "电器").size() == 1);
        // 抽屉, now empty, loses its tab.
        waitFor(() -> tabs(indicator).size() == 2);
        assertEquals("[全部, 书桌]", tabs(indicator).toString());

        // "+" on the 书桌 page presets the add screen's room, location and category.
        click(tab(indicator, 1));
        // The add button on the 书桌 page.
        click(shown(details, FJDetailsFragment.class, "书桌").getView().findViewById(R.id.btn_add));
        // The add screen's presets come from the page's room, location and category, and from the
        // category's icon name.
        assertEquals("书房", PrefManager.getPrefString("normal_room", ""));
        assertEquals("书桌", PrefManager.getPrefString("normal_location", ""));
        assertEquals("电器", PrefManager.getPrefString("normal_sort", ""));
        assertEquals("img_3", PrefManager.getPrefString("normal_img_sort", ""));
        // The add flow opens as a popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void editActsOnTheSwipedPageAndEmptiedTabsGo() {
        MainActivity main = seeded("i7-swipe");
        FJDetailsActivity details = openDetails(main, "书房", "电器");
        ((ViewPager) details.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        // Waits until the 抽屉 page is the visible one.
        shown(details, FJDetailsFragment.class, "抽屉");
        click(details.findViewById(R.id.tv_right));
        // Select-all on the swiped page, then delete and confirm.
        click(details.findViewById(R.id.view_bottom).findViewById(R.id.btn_select));
        click(details.findViewById(R.id.btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        View indicator = details.findViewById(R.id.indicator);
        // Waits for the tab count to change from three.
        waitFor(() -> tabs(indicator).size() != 3);
        List<ItemsBeansBean> kept = DBUtil.queryItems("书房", "电器");
        // Only 台灯 remains, which shows the delete acted on the swiped 抽屉 page and not on 全部.
        assertEquals(1, kept.size());
        assertEquals("台灯", kept.get(0).getItems_name());
        assertEquals("[全部, 书桌]", tabs(indicator).toString());
    }

    @Test
    public void itemsOnlyOnTheServerAreAskedForByRoomCategoryOrLocation() {
        MainActivity main = seeded("i7-stat2");
        // 绿萝 is added after the sync, so it exists only on the server.
        add("绿萝", "阳台", "窗台", "花草", "img_11");
        String[] names = {"阳台", "花草", "窗台"};
        // Types 0, 1 and 2 ask by room, by category and by location, in that order, matching
        // names[type].
        for (int type = 0; type < 3; type++) {
            FJDetailsActivity2.start(main, names[type], type);
            AdapterView<?> cells = next(FJDetailsActivity2.class).findViewById(R.id.grid_item);
            // Waits for the server's reply to fill the grid.
            waitFor(() -> cells.getAdapter().getCount() > 0);
            // The name is the assertion message, which tells which type failed.
            assertEquals(names[type], "[绿萝]", names(cells, R.id.tv_tips).toString());
            click(row(cells, 0).findViewById(R.id.ll_view));
            assertEquals("绿萝", ((ItemsBeansBean) next(WPDetailsActivity.class).getIntent().getParcelableExtra("beanBean")).getItems_name());
        }
    }

    @Test
    public void categoriesBrowseAndPick() {
        MainActivity main = seeded("i7-sort");
        click(shown(main, HomeFragment.class, null).getView().findViewById(R.id.btn_right));
        SortDataActivity sort = next(SortDataActivity.class);
        RecyclerView left = sort.findViewById(R.id.rv_sort);
        // The left list starts with 电器.
        assertEquals("电器", text(holder(left, 0).itemView, R.id.tv_sort));
        // Tapping entry 1 in the left list moves the pager to page 1.
        click(holder(left, 1).itemView.findViewById(R.id.linear_layout));
        assertEquals(1, ((ViewPager) sort.findViewById(R.id.viewPager)).getCurrentItem());
        AdapterView<?> cells = shown(sort, SortDetailsFragment.class, null).getView().findViewById(R.id.grid_item);
        // Page 1 is 书籍, whose one item is 词典.
        assertEquals("[词典]", names(cells, R.id.tv_tips).toString());
        click(row(cells, 0).findViewById(R.id.ll_view));
        next(WPDetailsActivity.class);

        // Type 2 (the reminder screen's pick): the tapped item goes back as "info".
        SortDataActivity.startActivity(main, 2);
        SortDataActivity pick = next(SortDataActivity.class);
        AdapterView<?> first = shown(pick, SortDetailsFragment.class, null).getView().findViewById(R.id.grid_item);
        click(rowOf(first, R.id.tv_tips, "台灯").findViewById(R.id.ll_view));
        assertTrue(pick.isFinishing());
        assertEquals(100, shadowOf(pick).getResultCode());
        // The item comes back under "info".
        assertEquals("台灯", ((ItemsBeansBean) shadowOf(pick).getResultIntent().getParcelableExtra("info")).getItems_name());
    }

    @Test
    public void leavingTheCategoriesBeforeAnEmptiedCategoryComesBack() {
        MainActivity main = seeded("i22-sort");
        // Deletes every 书房/电器 item, leaving that category empty.
        APPHttpUtil.deleteData(DBUtil.queryItems("书房", "电器"), "电器", "书房");
        waitFor(() -> DBUtil.queryItems("书房", "电器").isEmpty());
        // The categories screen opens, shows its page and is destroyed while the server holds the
        // replies. The late replies must not throw.
        slowReplies(() -> {
            click(shown(main, HomeFragment.class, null).getView().findViewById(R.id.btn_right));
            SortDataActivity sort = next(SortDataActivity.class);
            shown(sort, SortDetailsFragment.class, null);
            leave(sort);
        });
    }

    @Test
    public void searchFindsHighlightsKeepsHistoryAndOpensTheItem() {
        MainActivity main = seeded("i7-search");
        click(shown(main, HomeFragment.class, null).getView().findViewById(R.id.btn_search));
        SearchActivity search = next(SearchActivity.class);
        AdapterView<?> list = search.findViewById(R.id.list_item);
        ((EditText) search.findViewById(R.id.ed_input)).setText("书桌");
        click(search.findViewById(R.id.btn_search));
        // 书桌 matches by location: 台灯 and 词典, hence two rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = rowOf(list, R.id.tv_title, "词典");
        TextView location = first.findViewById(R.id.tv_location);
        // The location reads "位置：room->location".
        assertEquals("位置：书房->书桌", location.getText().toString());
        Spanned marked = (Spanned) location.getText();
        // The first ForegroundColorSpan covers exactly the searched keyword.
        ForegroundColorSpan span = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
        assertEquals("书桌", marked.subSequence(marked.getSpanStart(span), marked.getSpanEnd(span)).toString());
        assertEquals("品牌：品牌词典", text(first, R.id.tv_branch));
        // The keyword is saved as search history under "afl_flag" and shown as one tag.
        assertEquals("书桌", PrefManager.getPrefString("afl_flag", ""));
        ViewGroup tags = search.findViewById(R.id.afl_cotent);
        assertEquals(1, tags.getChildCount());
        click(first.findViewById(R.id.ll_view));
        assertEquals("词典", ((ItemsBeansBean) next(WPDetailsActivity.class).getIntent().getParcelableExtra("beanBean")).getItems_name());
        // A type-1 search stays open after an item is tapped. Only type 2 returns a result.
        assertFalse(search.isFinishing());
    }

    @Test
    public void roomWithoutLocalListAsksTheServerAndItsItemsHaveNoLocalTab() {
        MainActivity main = seeded("i7-balcony");
        add("绿萝", "阳台", "窗台", "花草", "img_11");
        FJDetailsActivity details = openDetails(main, "阳台", "花草");
        assertEquals("阳台－花草", text(details.getWindow().getDecorView(), R.id.tv_title));
        // The item is on the server only, so the details screen has no local location tabs.
        assertEquals("[]", tabs(details.findViewById(R.id.indicator)).toString());
        // No page: edit, select-all and delete have nothing to act on.
        click(details.findViewById(R.id.tv_right));
        click(details.findViewById(R.id.view_bottom).findViewById(R.id.btn_select));
        click(details.findViewById(R.id.btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertFalse(details.isFinishing());
    }

    @Test
    public void selectAllFollowsEachCardAndDeletingEverythingLeavesNoTab() {
        MainActivity main = seeded("i7-select");
        FJDetailsActivity details = openDetails(main, "书房", "电器");
        AdapterView<?> all = shown(details, FJDetailsFragment.class, "全部").getView().findViewById(R.id.grid_item);
        View bottom = details.findViewById(R.id.view_bottom);
        click(details.findViewById(R.id.tv_right));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // One of two selected leaves 全选 offered, both selected turns it to 全不选, and unselecting
        // one brings 全选 back.
        click(row(all, 0).findViewById(R.id.btn_select));
        assertEquals("全选", text(bottom, R.id.btn_select));
        click(row(all, 1).findViewById(R.id.btn_select));
        assertEquals("全不选", text(bottom, R.id.btn_select));
        click(row(all, 0).findViewById(R.id.btn_select));
        assertEquals("全选", text(bottom, R.id.btn_select));
        // Row 1 keeps its selected icon after row 0 is unselected.
        assertEquals(R.mipmap.img_select_press, shadowOf(row(all, 1).findViewById(R.id.iv_select).getBackground()).getCreatedFromResId());

        // Leaving edit mode drops the selection, select-all's too, and hides the boxes.
        click(bottom.findViewById(R.id.btn_select));
        click(details.findViewById(R.id.tv_right));
        assertEquals(View.GONE, bottom.getVisibility());
        // After leaving edit mode the label is back to 全选, the boxes are hidden and row 1's icon
        // is normal again.
        assertEquals("全选", text(bottom, R.id.btn_select));
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.btn_select).getVisibility());
        assertEquals(R.mipmap.img_select_normal, shadowOf(row(all, 1).findViewById(R.id.iv_select).getBackground()).getCreatedFromResId());

        click(details.findViewById(R.id.tv_right));
        // Edit again, select all, then delete and confirm.
        click(bottom.findViewById(R.id.btn_select));
        click(details.findViewById(R.id.btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        View indicator = details.findViewById(R.id.indicator);
        // With every 电器 item gone, no location tab is left.
        waitFor(() -> tabs(indicator).isEmpty());
        assertTrue(DBUtil.queryItems("书房", "电器").isEmpty());
        // The delete touched only 电器; 书籍 still holds 词典.
        assertEquals(1, DBUtil.queryItems("书房", "书籍").size());
    }

    @Test
    public void searchInputAndHistoryRules() {
        MainActivity main = seeded("i7-history");
        click(shown(main, HomeFragment.class, null).getView().findViewById(R.id.btn_search));
        SearchActivity search = next(SearchActivity.class);
        EditText input = search.findViewById(R.id.ed_input);
        AdapterView<?> list = search.findViewById(R.id.list_item);
        ViewGroup tags = search.findViewById(R.id.afl_cotent);

        // An empty search shows a toast and adds no history.
        click(search.findViewById(R.id.btn_search));
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tags.getChildCount());

        input.setText("冰箱");
        click(search.findViewById(R.id.btn_search));
        // 冰箱 matches nothing, so the empty view shows and the list is hidden.
        waitFor(() -> search.findViewById(R.id.rl_no_amr).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        input.setText("毛巾");
        click(search.findViewById(R.id.btn_search));
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // The searches run 冰箱, then 毛巾, then 冰箱 again. The history reads "冰箱,毛巾": the repeat moves
        // to the front and is not stored twice, so there are two tags.
        input.setText("冰箱");
        click(search.findViewById(R.id.btn_search));
        assertEquals("冰箱,毛巾", PrefManager.getPrefString("afl_flag", ""));
        assertEquals(2, tags.getChildCount());

        // The history comes back as tags; a tag searches again.
        click(search.findViewById(R.id.cancel));
        click(shown(main, HomeFragment.class, null).getView().findViewById(R.id.btn_search));
        SearchActivity again = next(SearchActivity.class);
        ViewGroup kept = again.findViewById(R.id.afl_cotent);
        // Tag 1 is 毛巾, the older entry.
        assertEquals("毛巾", text(kept.getChildAt(1), R.id.tv_text));
        // A frame lets the tag layout finish before the click.
        frame();
        // Tapping a tag fills the input and searches again, finding the one 毛巾.
        click(kept.getChildAt(1));
        assertEquals("毛巾", ((EditText) again.findViewById(R.id.ed_input)).getText().toString());
        AdapterView<?> found = again.findViewById(R.id.list_item);
        waitFor(() -> found.getAdapter().getCount() == 1 && found.getVisibility() == View.VISIBLE);
        // btn_qk clears the history. The default "x" tells a cleared empty value apart from a
        // missing key.
        click(again.findViewById(R.id.btn_qk));
        assertEquals(0, kept.getChildCount());
        assertEquals("", PrefManager.getPrefString("afl_flag", "x"));
    }

    @Test
    public void pickingThroughSearchReturnsTheItem() {
        MainActivity main = seeded("i7-pick");
        SortDataActivity.startActivity(main, 2);
        SortDataActivity sort = next(SortDataActivity.class);
        // The picker's right button opens search in its picking mode.
        click(sort.findViewById(R.id.btn_right));
        SearchActivity search = next(SearchActivity.class);
        AdapterView<?> list = search.findViewById(R.id.list_item);
        // Type 2 lists every item on open, unmarked.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("[台灯, 插座, 毛巾, 词典]", names(list, R.id.tv_title).toString());
        // No keyword means no highlight span on the location.
        assertFalse(((TextView) rowOf(list, R.id.tv_title, "毛巾").findViewById(R.id.tv_location)).getText() instanceof Spanned);
        click(rowOf(list, R.id.tv_title, "毛巾").findViewById(R.id.ll_view));
        assertTrue(search.isFinishing());
        assertEquals(100, shadowOf(search).getResultCode());

        // The search result is handed to the picker by hand.
        shadowOf(sort).receiveResult(search.getIntent(), 100, shadowOf(search).getResultIntent());
        // The picker passes the item on under "info" with the same code 100, then finishes.
        assertTrue(sort.isFinishing());
        assertEquals(100, shadowOf(sort).getResultCode());
        assertEquals("毛巾", ((ItemsBeansBean) shadowOf(sort).getResultIntent().getParcelableExtra("info")).getItems_name());
    }

    @Test
    public void showMsgSwitchesChooseTheCardFields() {
        MainActivity main = seeded("i7-show");
        click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(4));
        // The Me tab's "物品显示信息" entry opens the card field switches.
        click(rowOf(main.findViewById(R.id.grid_view), R.id.tv_text, "物品显示信息").findViewById(R.id.btn_item));
        ShowMsgActivity show = next(ShowMsgActivity.class);
        // By default location is on and price is off.
        assertEquals(R.drawable.img_on, shadowOf(show.findViewById(R.id.iv_location).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.img_off, shadowOf(show.findViewById(R.id.iv_price).getBackground()).getCreatedFromResId());
        // Each click flips one switch: price on, location off, and time, to-time and count
        // flipped.
        for (int id : new int[]{R.id.btn_price, R.id.btn_location, R.id.btn_time, R.id.btn_totime, R.id.btn_num}) {
            click(show.findViewById(id));
        }
        assertEquals(R.drawable.img_on, shadowOf(show.findViewById(R.id.iv_price).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.img_off, shadowOf(show.findViewById(R.id.iv_location).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, show.findViewById(R.id.tv_location).getVisibility());
        // The screen's sample card follows the switches at once.
        assertEquals(View.VISIBLE, show.findViewById(R.id.tv_num).getVisibility());

        FJDetailsActivity2.start(main, "卫生间", 0);
        // Type 0 for 卫生间 lists 毛巾 from the server, drawn with the new switches.
        View card = row(next(FJDetailsActivity2.class).findViewById(R.id.grid_item), 0);
        assertEquals(View.GONE, card.findViewById(R.id.tv_location).getVisibility());
        for (int id : new int[]{R.id.tv_price, R.id.tv_time, R.id.tv_totime, R.id.tv_num}) {
            assertEquals(View.VISIBLE, card.findViewById(id).getVisibility());
        }
        assertEquals("12.5", text(card, R.id.tv_price));
        assertEquals("2个", text(card, R.id.tv_num));
        // 毛巾 was added without a to-time, so the card shows "无".
        assertEquals("无", text(card, R.id.tv_totime));
    }
}
