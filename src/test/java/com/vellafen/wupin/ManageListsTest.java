/*
 * Drives the room, location and category management screens and the item form's pickers under
 * Robolectric. Each step checks both the rows on screen and the lists the server holds, which are
 * read back through HttpManager calls in value and items. Rows are collected by forcing a 480x4000
 * layout on the list and reading every laid-out child's tv_name, and waitFor polls until the
 * asynchronous loads arrive. Every name is saved through save, which clears old toasts, types into
 * ed_name, taps tv_right and waits for the expected toast.
 */
package com.vellafen.wupin;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vellafen.wupin.activity.AddSortNameActivity;
import com.vellafen.wupin.activity.AddSortTypeActivity;
import com.vellafen.wupin.activity.AddWPActivity;
import com.vellafen.wupin.activity.CustomManageActivity;
import com.vellafen.wupin.activity.LoginActivity;
import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.WPSortManageActivity;
import com.vellafen.wupin.adapter.recycle.CommonRecyAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.response.ItemsListInfo;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.wxapi.QQLoginView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rooms, locations and categories: the Me tab's management screens and the item form's pickers. */
public class ManageListsTest extends AppTestCase {

    @Test
    public void roomsAreListedAddedRenamedReorderedAndDeleted() {
        MainActivity main = startLoggedIn("i8b-rooms");
        // The item is stored in 书房, so the rename and delete below can be checked through the
        // item's room.
        addItem("台灯", "书房", "书桌", "电器-img_5");
        CustomManageActivity rooms = meItem(main, "房间管理", CustomManageActivity.class);
        RecyclerView list = rooms.findViewById(R.id.recyView);
        // Eight rows are listed, although the stored list also begins with "全部", which is never
        // shown as a row.
        waitFor(() -> rows(list).size() == 8);
        assertEquals("房间管理", text(rooms, R.id.tv_title));

        click(rooms.findViewById(R.id.tv_right));
        save(next(AddSortNameActivity.class), "储藏室", "创建成功");
        // A new room is inserted at the head of the list, ahead of the defaults.
        waitFor(() -> rows(list).equals(Arrays.asList("储藏室", "客厅", "主卧", "次卧", "书房", "厨房", "卫生间", "杂物间", "阳台")));

        // Rename: the item in 书房 moves with it.
        click(row(list, "书房"));
        click(popup(R.id.btn_reset_name));
        AddSortNameActivity rename = next(AddSortNameActivity.class);
        assertEquals("修改房间", text(rename, R.id.tv_title));
        assertEquals("书房", text(rename, R.id.ed_name));
        save(rename, "办公室", "修改成功");
        // The renamed room keeps its position, index 4 after 储藏室 was added at the front.
        waitFor(() -> rows(list).get(4).equals("办公室"));
        assertEquals("办公室", items().get(0).getStoreRoom());

        // Reorder by drag: the drop saves the new order.
        CommonRecyAdapter<?> adapter = (CommonRecyAdapter<?>) list.getAdapter();
        // Moving holder 0 onto holder 1 swaps the first two rows. The drop, onItemClear, is what
        // writes the new order, and "全部" stays first in the stored value.
        adapter.onItemMove(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        adapter.onItemClear(list.findViewHolderForAdapterPosition(1));
        waitFor(() -> "全部,客厅,储藏室,主卧,次卧,办公室,厨房,卫生间,杂物间,阳台".equals(value("rooms")));
        settle();

        // Delete from the same popup: the room and its item go.
        click(row(list, "办公室"));
        click(popup(R.id.btn_delete));
        waitFor(() -> !rows(list).contains("办公室"));
        assertEquals(8, rows(list).size());
        // Deleting the room removes its only item too, so the owner's item list is empty.
        assertTrue(items().isEmpty());
    }

    /**
     * A stored list without "全部": its one room renamed (to a name holding 全部), one added first,
     * then both deleted, which brings back the empty view.
     */
    @Test
    public void aListWithoutAllIsRenamedAddedToAndEmptied() {
        MainActivity main = startLoggedIn("i20-lone");
        // The call leaves the stored room list as just 客厅, without "全部", as the following wait
        // shows.
        call(l -> HttpManager.getInstance().updataName(l, "rooms", "客厅", "", ""));
        CustomManageActivity rooms = meItem(main, "房间管理", CustomManageActivity.class);
        RecyclerView list = rooms.findViewById(R.id.recyView);
        waitFor(() -> rows(list).equals(Arrays.asList("客厅")));
        click(row(list, "客厅"));
        click(popup(R.id.btn_reset_name));
        save(next(AddSortNameActivity.class), "全部杂物", "修改成功");
        // The stored value is replaced as a whole entry: renaming to a name that contains "全部"
        // gives exactly "全部杂物".
        assertEquals("全部杂物", value("rooms"));
        waitFor(() -> rows(list).equals(Arrays.asList("全部杂物")));
        click(rooms.findViewById(R.id.tv_right));
        save(next(AddSortNameActivity.class), "卧室", "创建成功");
        // Even without "全部" at the head, the new room goes first.
        assertEquals("卧室,全部杂物", value("rooms"));
        waitFor(() -> rows(list).size() == 2);
        click(row(list, "卧室"));
        click(popup(R.id.btn_delete));
        waitFor(() -> rows(list).size() == 1);
        click(row(list, "全部杂物"));
        click(popup(R.id.btn_delete));
        // Deleting the last row shows the empty view rl_view and hides the list container
        // rl_view2.
        waitFor(() -> rooms.findViewById(R.id.rl_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rooms.findViewById(R.id.rl_view2).getVisibility());
    }

    @Test
    public void categoriesAreListedAddedRenamedReorderedAndDeleted() {
        MainActivity main = startLoggedIn("i8b-sorts");
        addItem("外套", "主卧", "衣柜", "衣物-img_2");
        addItem("感冒药", "客厅", "抽屉", "药品-img_4");
        WPSortManageActivity sorts = meItem(main, "分类管理", WPSortManageActivity.class);
        RecyclerView grid = sorts.findViewById(R.id.recyclerview);
        // Ten default categories, in their stored order.
        waitFor(() -> rows(grid).equals(Arrays.asList("日用品", "衣物", "食品", "药品", "电器", "化妆品", "文具", "工具", "厨具", "玩具")));

        click(sorts.findViewById(R.id.btn_right));
        AddSortTypeActivity add = next(AddSortTypeActivity.class);
        assertEquals("添加分类", text(add, R.id.tv_title));
        // Icon 0 is img_146, so the new category is stored as "图书-img_146" at the head of
        // sort_type.
        icon(add, 0);
        save(add, "图书", "创建成功");
        waitFor(() -> rows(grid).size() == 11 && rows(grid).get(0).equals("图书"));
        assertTrue(value("sort_type").startsWith("图书-img_146,日用品-img_1,"));

        // Rename with another icon: the item follows, name and icon.
        click(row(grid, "衣物"));
        click(popup(R.id.btn_reset_name));
        AddSortTypeActivity rename = next(AddSortTypeActivity.class);
        assertEquals("修改分类", text(rename, R.id.tv_title));
        assertEquals("衣物", text(rename, R.id.ed_name));
        // Icons count down from img_146, so icon 1 is img_145, which the renamed category and its
        // item both take.
        icon(rename, 1);
        save(rename, "衣服", "修改成功");
        waitFor(() -> rows(grid).get(2).equals("衣服"));
        ItemsBeansBean coat = find(items(), "外套");
        assertEquals("衣服", coat.getItemsSort());
        assertEquals("img_145", coat.getImgSort());

        // Delete, after the warning that its items go too.
        click(row(grid, "药品"));
        click(popup(R.id.btn_delete));
        // Deleting a category asks first in a dialog, and only its btn_right confirms the delete.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("删除后，该分类的物品将一并删除！  是否确认删除？", text(warning.findViewById(R.id.tc_content)));
        click(warning.findViewById(R.id.btn_right));
        waitFor(() -> rows(grid).size() == 10 && !rows(grid).contains("药品"));
        // Of the two items, only the coat survives, since the medicine was in the deleted
        // category.
        assertEquals(1, items().size());

        // Reorder by drag.
        CommonRecyAdapter<?> adapter = (CommonRecyAdapter<?>) grid.getAdapter();
        // Dragging holder 1 onto holder 0 swaps 图书 and 日用品, and the drop writes the new order.
        adapter.onItemMove(grid.findViewHolderForAdapterPosition(1), grid.findViewHolderForAdapterPosition(0));
        adapter.onItemClear(grid.findViewHolderForAdapterPosition(0));
        waitFor(() -> value("sort_type").startsWith("日用品-img_1,图书-img_146,衣服-img_145,"));
    }

    /** A category whose entry is part of another's (用品-img_146 of 每日用品-img_146) is renamed and deleted alone. */
    @Test
    public void aCategoryInsideAnothersEntryIsRenamedAndDeletedAlone() {
        MainActivity main = startLoggedIn("i20-part");
        WPSortManageActivity sorts = meItem(main, "分类管理", WPSortManageActivity.class);
        RecyclerView grid = sorts.findViewById(R.id.recyclerview);
        waitFor(() -> rows(grid).size() == 10);
        // Each new category goes to the head, so after both adds 用品 is first and 每日用品 second, and
        // both use img_146.
        for (String name : new String[]{"每日用品", "用品"}) {
            click(sorts.findViewById(R.id.btn_right));
            AddSortTypeActivity add = next(AddSortTypeActivity.class);
            icon(add, 0);
            save(add, name, "创建成功");
            waitFor(() -> rows(grid).contains(name));
        }
        click(row(grid, "日用品"));
        click(popup(R.id.btn_reset_name));
        save(next(AddSortTypeActivity.class), "日常", "修改成功");
        String rest = "每日用品-img_146,日常-img_1,衣物-img_2,食品-img_3,药品-img_4,电器-img_5,化妆品-img_6,文具-img_7,工具-img_8,厨具-img_9,玩具-img_10";
        // The rename changed only the whole entry 日用品-img_1 and left the entries that merely
        // contain its name alone.
        assertEquals("用品-img_146," + rest, value("sort_type"));
        // Index 2 holds 日常 because the two new categories sit ahead of it.
        waitFor(() -> rows(grid).get(2).equals("日常"));
        click(row(grid, "用品"));
        click(popup(R.id.btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        waitFor(() -> rows(grid).size() == 11 && !rows(grid).contains("用品"));
        // Deleting 用品 leaves 每日用品 and the rest exactly as before.
        assertEquals(rest, value("sort_type"));
    }

    @Test
    public void pickersFillTheItemForm() throws Exception {
        MainActivity main = startLoggedIn("i8b-pick");
        AddWPActivity form = itemForm(main);

        click(form.findViewById(R.id.btn_room));
        CustomManageActivity rooms = next(CustomManageActivity.class);
        RecyclerView roomList = rooms.findViewById(R.id.recyView);
        waitFor(() -> rows(roomList).contains("厨房"));
        click(row(roomList, "厨房"));
        // The room picker finishes on a pick and sets tv_wproom on the form directly.
        assertTrue(rooms.isFinishing());
        assertEquals("厨房", text(form, R.id.tv_wproom));

        // A location added in the picker, then picked.
        click(form.findViewById(R.id.btn_location));
        CustomManageActivity locations = next(CustomManageActivity.class);
        assertEquals("位置管理", text(locations, R.id.tv_title));
        RecyclerView locationList = locations.findViewById(R.id.recyView);
        click(locations.findViewById(R.id.tv_right));
        save(next(AddSortNameActivity.class), "橱柜", "创建成功");
        waitFor(() -> rows(locationList).contains("橱柜"));
        // A location added inside the picker can be picked straight away, and the room already
        // chosen is kept.
        click(row(locationList, "橱柜"));
        assertEquals("橱柜", text(form, R.id.ed_location));
        assertEquals("厨房", text(form, R.id.tv_wproom));

        click(form.findViewById(R.id.btn_sort));
        WPSortManageActivity sorts = next(WPSortManageActivity.class);
        RecyclerView grid = sorts.findViewById(R.id.recyclerview);
        waitFor(() -> rows(grid).contains("厨具"));
        click(row(grid, "厨具"));
        assertTrue(sorts.isFinishing());
        // Robolectric does not return a finished activity's result by itself, so the category
        // picker's result code and intent are handed to the form here.
        shadowOf(form).receiveResult(sorts.getIntent(), shadowOf(sorts).getResultCode(),
                shadowOf(sorts).getResultIntent());
        assertEquals("厨具", text(form, R.id.ed_wpsort));
    }

    /** Names: none empty, none twice (a category by its name, whatever its icon). */
    @Test
    public void emptyAndDuplicateNamesAreRefused() {
        MainActivity main = startLoggedIn("i8b-names");
        CustomManageActivity rooms = meItem(main, "房间管理", CustomManageActivity.class);
        waitFor(() -> rows(rooms.findViewById(R.id.recyView)).size() == 8);
        click(rooms.findViewById(R.id.tv_right));
        AddSortNameActivity room = next(AddSortNameActivity.class);
        // An empty name is refused, and then a name already in the list is refused; in both cases
        // the screen stays open and the stored rooms stay unchanged.
        save(room, "", "输入不能为空");
        save(room, "客厅", "名称已存在");
        assertFalse(room.isFinishing());
        assertEquals("全部,客厅,主卧,次卧,书房,厨房,卫生间,杂物间,阳台", value("rooms"));

        WPSortManageActivity sorts = meItem(main, "分类管理", WPSortManageActivity.class);
        RecyclerView grid = sorts.findViewById(R.id.recyclerview);
        waitFor(() -> rows(grid).size() == 10);
        click(sorts.findViewById(R.id.btn_right));
        AddSortTypeActivity sort = next(AddSortTypeActivity.class);
        // With no icon chosen, the icon error comes before the empty-name error, so the icon is
        // checked first.
        save(sort, "", "图标不能为空");
        icon(sort, 3);
        save(sort, "", "输入不能为空");
        save(sort, "衣物", "名称已存在");
        assertFalse(sort.isFinishing());

        // Its own name is no duplicate: a category may change only its icon.
        click(row(grid, "衣物"));
        click(popup(R.id.btn_reset_name));
        AddSortTypeActivity edit = next(AddSortTypeActivity.class);
        // Icon 3 is img_143, and keeping the category's own name is accepted, so only the icon
        // changes.
        icon(edit, 3);
        save(edit, "衣物", "修改成功");
        waitFor(() -> value("sort_type").contains(",衣物-img_143,"));
    }

    /**
     * Not logged in, the Me tab's 房间管理 and the item form's pickers' saves go to the login (the
     * pickers list nothing); once logged in, the first location is added from the empty list.
     */
    @Test
    public void savesNeedALoginAndTheFirstLocationCanBeAdded() throws Exception {
        MainActivity main = start();
        // Without a login, the Me tab's room management item opens the login screen instead.
        meItem(main, "房间管理", LoginActivity.class);
        AddWPActivity form = itemForm(main);

        click(form.findViewById(R.id.btn_sort));
        WPSortManageActivity sorts = next(WPSortManageActivity.class);
        click(sorts.findViewById(R.id.btn_right));
        AddSortTypeActivity sort = next(AddSortTypeActivity.class);
        icon(sort, 0);
        // A null toast means save does not wait; the login screen must open instead, and the
        // category screen stays.
        save(sort, "图书", null);
        next(LoginActivity.class);
        assertFalse(sort.isFinishing());

        click(form.findViewById(R.id.btn_location));
        CustomManageActivity locations = next(CustomManageActivity.class);
        // The location list, loaded without a user, gets the server's "用户不存在" reply and shows its
        // empty view with an add button.
        waitFor(() -> ShadowToast.showedToast("用户不存在"));
        assertEquals(View.VISIBLE, locations.findViewById(R.id.rl_view).getVisibility());
        click(locations.findViewById(R.id.btn_add));
        AddSortNameActivity add = next(AddSortNameActivity.class);
        assertEquals("添加位置", text(add, R.id.tv_title));
        save(add, "柜子", null);
        next(LoginActivity.class);

        // Logging in through the QQ login path stores the user id, and the wait confirms it in
        // PrefManager before the same open screen saves again.
        QQLoginView.instance().insertData("i8b-first", "用户", "/");
        waitFor(() -> "i8b-first".equals(PrefManager.getPrefString(Config.USER_ID, "")));
        save(add, "柜子", "创建成功");
        // The first location is stored after "全部", which the server list starts with.
        waitFor(() -> "全部,柜子".equals(value("locations")));
    }

    // ---- helpers ----

    private AddWPActivity itemForm(MainActivity main) throws Exception {
        // A one-byte file is enough to give the form a photo path to open with.
        File photo = new File(main.getCacheDir(), "i8b.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        AddWPActivity.startActivity(main, null, photo.getPath());
        return next(AddWPActivity.class);
    }

    private <T extends Activity> T meItem(MainActivity main, String label, Class<T> cls) {
        // Child 4 of the tab indicator is the Me tab.
        click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(4));
        View cell = find(main.getWindow().getDecorView(), label);
        // The label is usually a TextView inside a clickable cell, so the loop climbs to the first
        // ancestor with a click listener. The label must be on screen, since find returns null
        // otherwise.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        click(cell);
        return next(cls);
    }

    private static View find(View view, String label) {
        // A depth-first search that returns the first TextView whose whole text equals the label.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(Activity screen, String name, String toast) {
        // Clearing toasts first stops a toast with the same text from an earlier save from
        // satisfying the wait.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.ed_name)).setText(name);
        click(screen.findViewById(R.id.tv_right));
        if (toast != null) {
            waitFor(() -> ShadowToast.showedToast(toast));
        }
    }

    /** Picks the n-th icon of the category screen's grid (img_146 first). */
    private static void icon(AddSortTypeActivity screen, int n) {
        View grid = screen.findViewById(R.id.grid_view);
        // The grid is laid out first, so its icon cells exist as children before one is picked.
        layout(grid);
        click(((ViewGroup) grid).getChildAt(n).findViewById(R.id.btn_item));
    }

    private static List<String> rows(View list) {
        // A fixed 480x4000 layout lays out enough rows for every list here. Only laid-out children
        // are read, in screen order.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            names.add(text(((ViewGroup) list).getChildAt(i).findViewById(R.id.tv_name)));
        }
        return names;
    }

    private static View row(View list, String name) {
        List<String> names = rows(list);
        // The name must be listed; otherwise indexOf gives -1 and there is no row. Category cells
        // are clicked through btn_item, and room rows through the row itself.
        View row = ((ViewGroup) list).getChildAt(names.indexOf(name));
        View item = row.findViewById(R.id.btn_item);
        return item != null ? item : row;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Measures and lays out with exact sizes, so the list creates its children without a real
        // window.
        view.layout(0, 0, 480, 4000);
    }

    private static View popup(int id) {
        // The latest popup window is the row's action popup opened by the click just before.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Adds an item through the app's own call (the scan save). */
    private static void addItem(String name, String room, String location, String sort) {
        ItemsBeansBean bean = new ItemsBeansBean();
        bean.setItems_name(name);
        bean.setStoreRoom(room);
        bean.setStoreLocation(location);
        // The sort string holds the category name and the icon split at '-'; for example
        // "电器-img_5" gives 电器 and img_5.
        bean.setItemsSort(sort.split("-")[0]);
        bean.setImgSort(sort.split("-")[1]);
        call(l -> HttpManager.getInstance().addScan(l, bean));
    }

    /** The owner's items as the server now holds them. */
    private static List<ItemsBeansBean> items() {
        // "全部" is passed for all three filters, so every item of the owner comes back.
        return new Gson().fromJson(call(l -> HttpManager.getInstance().getItemsList(l, "全部", "全部", "全部")),
                ItemsListInfo.class).getItemsBeans();
    }

    private static ItemsBeansBean find(List<ItemsBeansBean> items, String name) {
        for (ItemsBeansBean item : items) {
            if (name.equals(item.getItems_name())) {
                return item;
            }
        }
        return null;
    }

    /** An option list as the server now holds it. */
    private static String value(String key) {
        // sort_type is read with getSortType from its own field. Any other key, such as rooms or
        // locations, is read with getCustomManage from the data_value of the first itemsBeans
        // entry.
        String json = key.equals("sort_type") ? call(l -> HttpManager.getInstance().getSortType(l))
                : call(l -> HttpManager.getInstance().getCustomManage(l, key));
        JsonObject o = new Gson().fromJson(json, JsonObject.class);
        return key.equals("sort_type") ? o.get("sort_type").getAsString()
                : o.getAsJsonArray("itemsBeans").get(0).getAsJsonObject().get("data_value").getAsString();
    }
}
