/*
 * Checks DBUtil's queries on a Robolectric database. Items and options are filtered by the user id
 * stored in PrefManager, "全部" in a query matches any value, an inserted options row replaces the
 * default room list, and a shared guest reads the owner's rows. It also checks how
 * APPHttpUtil.updataOptions grows a comma-separated list one entry at a time, and that
 * AlarmDBUtil.queryTime matches the stored time text exactly. setUp gives each test a fresh
 * database with u1 as the current user.
 */
package com.vellafen.wupin.greendao.util;

import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.AlarmModel;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    @Before
    public void setUp() {
        AlarmDBUtil.initDB();
        // Queries read this id to pick the owner's rows, so it is set before anything is inserted.
        PrefManager.setPrefString(Config.USER_ID, "u1");
    }

    private static ItemsBeansBean item(long id, String user, String room, String sort, String location) {
        ItemsBeansBean bean = new ItemsBeansBean();
        bean.setId(id);
        bean.setUser_id(user);
        bean.setStoreRoom(room);
        bean.setItemsSort(sort);
        bean.setStoreLocation(location);
        bean.setCreate_time(String.valueOf(id));
        return bean;
    }

    @Test
    public void storesItemsOptionsAndNotifiesOfTheOwner() {
        // Before any insert, the rooms row already exists and holds the default list.
        assertEquals("rooms", DBUtil.queryOptionsRooms().getData_key());
        assertEquals("全部,客厅,主卧,次卧,书房,厨房,卫生间,杂物间,阳台", DBUtil.queryOptionsRooms().getData_value());

        DBUtil.insertData(item(1, "u1", "客厅", "书籍", "书架"));
        DBUtil.insertData(item(2, "u1", "主卧", "书籍", "床头"));
        // Item 3 belongs to u2, so the queries below, made as u1, leave it out.
        DBUtil.insertData(item(3, "u2", "客厅", "书籍", "书架"));
        DBUtil.insertData(new OptionsBeansBean(10, "rooms", "全部,客厅,主卧", Config.PID, "u1"));
        DBUtil.insertData(new NotifyBean(5, "书", 0, 0, "", "u1", 1, Config.PID, 1, 2, 0, ""));

        // "全部" as room and as location matches any value, so both of u1's 书籍 items count and u2's
        // does not.
        assertEquals(2, DBUtil.queryItems("全部", "书籍", "全部").size());
        assertEquals(1, DBUtil.queryItems("客厅", "书籍").size());
        // 床头 holds only item 2.
        assertEquals(2L, DBUtil.queryLocationItems("床头").get(0).getId());
        assertEquals("主卧", DBUtil.queryItemid(2).getStoreRoom());
        assertEquals(1, DBUtil.queryRoomItems("客厅").size());
        // The row inserted above now answers in place of the default list.
        assertEquals("全部,客厅,主卧", DBUtil.queryOptionsRooms().getData_value());

        // A shared guest sees the owner's rows.
        PrefManager.setPrefInt(Config.isOneself, 1);
        PrefManager.setPrefString(Config.associatedId, "u2");
        // With isOneself set to 1 and associatedId set to u2, the first row returned is u2's item
        // 3 rather than one of u1's.
        assertEquals(3L, DBUtil.queryItemsAll().get(0).getId());
    }

    @Test
    public void updataOptionsAddsWholeEntries() {
        // No row yet: a new row holds the entry alone.
        APPHttpUtil.updataOptions("u1", "客厅", "ab");
        assertEquals("ab", DBUtil.queryOptionsSorts("客厅").getData_value());
        // "a" is not the entry "ab"; entries already there, first or last, are not added again.
        APPHttpUtil.updataOptions("u1", "客厅", "a");
        APPHttpUtil.updataOptions("u1", "客厅", "ab");
        APPHttpUtil.updataOptions("u1", "客厅", "a");
        assertEquals("ab,a", DBUtil.queryOptionsSorts("客厅").getData_value());

        // New rows made at once, as a saved item's "全部" and room lists are, both keep their entry.
        APPHttpUtil.updataOptions("u1", "全部", "书籍");
        APPHttpUtil.updataOptions("u1", "卧室", "书籍");
        assertEquals("书籍", DBUtil.queryOptionsSorts("全部").getData_value());
        assertEquals("书籍", DBUtil.queryOptionsSorts("卧室").getData_value());

        // A row with an empty value is left, and a newer row starts the list.
        DBUtil.insertData(new OptionsBeansBean(1, "书房", "", Config.PID, "u1"));
        APPHttpUtil.updataOptions("u1", "书房", "书籍");
        assertEquals("书籍", DBUtil.queryOptionsSorts("书房").getData_value());
    }

    @Test
    public void queryTimeFindsTheAlarmOfThatMinute() {
        AlarmDBUtil.insertData(new AlarmModel(1L, "08:30", 8, 30, "极简收纳提醒", "", "晨", true, false, 0));
        AlarmDBUtil.insertData(new AlarmModel(2L, "18:30", 18, 30, "极简收纳提醒", "", "晚", true, false, 0));
        assertEquals("晚", AlarmDBUtil.queryTime("18:30").getContent());
        // "8:30" is not the stored "08:30", so the lookup compares the time text as written and
        // finds nothing.
        assertNull(AlarmDBUtil.queryTime("8:30"));
    }
}
