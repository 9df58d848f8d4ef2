/*
 * Runs HttpManager and APPHttpUtil against the local ReplacementServer. It covers registration and
 * login, the cloud download that replaces local data, option updates, photo uploads through
 * AliYunOssUploadUtil, and failure when the server is stopped. register creates a server user and
 * makes it the current one in PrefManager, which later calls read, and addScan returns the bean as
 * the server stored it. Events is registered on the default EventBus for each test so that refresh
 * codes posted by the app can be asserted. download follows the app's flow: set the all_data flag,
 * show a progress dialog, start getAllData, then wait for the reply to close the dialog.
 */
package com.vellafen.wupin.network;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.vellafen.wupin.AppTestCase;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.AlarmDBUtil;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.ItemsListInfo;
import com.vellafen.wupin.response.LoginInfo;
import com.vellafen.wupin.server.ReplacementServer;
import com.vellafen.wupin.utils.AliYunOssUploadUtil;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.PrefManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HttpManagerTest extends AppTestCase {

    /** The codes of the events the app posts. */
    public static class Events {
        /**
         * Wrapped in a synchronized list so adds from the posting thread and reads or clears on
         * the test thread share one lock.
         */
        public final List<String> codes = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onEvent(EventBusInfo info) {
            // Keeps only the code of each EventBusInfo, so a code posted twice is recorded twice.
            codes.add(info.getCode());
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() {
        AlarmDBUtil.initDB();
        // The default EventBus is shared by all tests, so this registration is paired with the
        // unregister in tearDown. Without it, the Events objects of earlier tests would keep
        // collecting codes.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private static void register(String userId) {
        // The id also serves as the user name, with "/" as the avatar, and the server's reply is
        // not checked.
        call(l -> HttpManager.getInstance().insertUser(l, userId, userId, "/"));
        // Later calls, login included, take the user from this preference, so it is set after
        // insertUser and before them.
        PrefManager.setPrefString(Config.USER_ID, userId);
    }

    private static ItemsBeansBean item(String name, String room, String sort) {
        ItemsBeansBean bean = new ItemsBeansBean();
        bean.setItems_name(name);
        bean.setStoreRoom(room);
        bean.setStoreLocation("书架");
        bean.setItemsSort(sort);
        bean.setPrice("10");
        return bean;
    }

    private static ItemsBeansBean addScan(ItemsBeansBean bean) {
        String reply = call(l -> HttpManager.getInstance().addScan(l, bean));
        // The reply is parsed as ItemsListInfo and its first bean returned, which gives
        // deleteItems the stored copy later on.
        return new Gson().fromJson(reply, ItemsListInfo.class).getItemsBeans().get(0);
    }

    /** The cloud download as the app runs it: behind a progress dialog that the reply closes. */
    private static void download(Activity screen) {
        // Set before the download so its effect can be seen: a success leaves the flag false and a
        // failure leaves it true.
        PrefManager.setPrefBoolean("all_data", true);
        DialogUtil.showProgress(screen, "正在下载云端数据");
        APPHttpUtil.getAllData();
        // The dialog from showProgress above is the latest one, and the wait ends when the reply
        // closes it.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    private static String names() {
        StringBuilder names = new StringBuilder();
        for (ItemsBeansBean bean : DBUtil.queryItemsAll()) {
            names.append(bean.getItems_name()).append(' ');
        }
        // Names come in queryItemsAll order, joined by single spaces. trim drops the trailing
        // space, and an empty table gives "".
        return names.toString().trim();
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        String inserted = call(l -> HttpManager.getInstance().insertUser(l, "net-user-1", "小明", "http://img.example/1.png"));
        assertEquals("1000", new JSONObject(BaseCodeUtil.decode(inserted)).getString("code"));

        PrefManager.setPrefString(Config.USER_ID, "net-user-1");
        // Login takes the user from USER_ID. Its reply is decoded with BaseCodeUtil and read as
        // LoginInfo, and a new user has vipStatus "0".
        LoginInfo info = new Gson().fromJson(BaseCodeUtil.decode(call(l -> HttpManager.getInstance().login(l))), LoginInfo.class);
        assertEquals("1000", info.getCode());
        assertEquals("小明", info.getUserBean().getUser_name());
        assertEquals("0", info.getVipStatus());
    }

    @Test
    public void getAllDataReplacesTheLocalDataOnlyOnSuccess() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        register("net-all");
        ItemsBeansBean lamp = addScan(item("台灯", "书房", "电器"));
        download(screen);
        assertEquals("台灯", names());
        // The download also rebuilds the option lists, so room 书房's sort list holds the lamp's 电器.
        assertEquals("电器", DBUtil.queryOptionsSorts("书房").getData_value());

        // Changed elsewhere: the lamp is gone and a book came in.
        call(l -> HttpManager.getInstance().deleteItems(l, Collections.singletonList(lamp), "电器", "书房"));
        addScan(item("词典", "客厅", "书籍"));
        download(screen);
        assertEquals("词典", names());
        // After the second download, the "全部" list holds the deleted lamp's sort and the new
        // book's sort, in that order.
        assertEquals("电器,书籍", DBUtil.queryOptionsSorts("全部").getData_value());
        assertTrue(events.codes.contains(Config.EVENTBUS_UPDAT_REFRESH));
        assertFalse(PrefManager.getPrefBoolean("all_data", true));

        // A "1001" reply (an account the server doesn't know) leaves the local data as it was.
        PrefManager.setPrefString(Config.USER_ID, "net-nobody");
        download(screen);
        // The flag is still set, unlike after the successful downloads.
        assertTrue(PrefManager.getPrefBoolean("all_data", false));
        // Switched back so that names reads net-all's local rows.
        PrefManager.setPrefString(Config.USER_ID, "net-all");
        assertEquals("词典", names());

        // So does a success reply that lacks one of the lists.
        answering("{\"code\":\"1000\",\"itemsBeans\":[],\"optionsBeans\":[]}", () -> download(screen));
        assertEquals("词典", names());
    }

    @Test
    public void updataNameSetsTheOptionRowAndRefreshes() throws Exception {
        register("net-name");
        download(Robolectric.buildActivity(Activity.class).setup().get());
        events.codes.clear();

        APPHttpUtil.updataName(Config.DATA_ROOMS, "全部,客厅,阁楼", "", "阁楼");
        waitFor(() -> events.codes.contains(Config.EVENTBUS_UPDAT_REFRESH));
        assertTrue(APPHttpUtil.isRefresh);
        // The local rooms row now holds the new list exactly as sent.
        assertEquals("全部,客厅,阁楼", DBUtil.queryOptionsRooms().getData_value());

        // A list with no local row is only set on the server.
        events.codes.clear();
        APPHttpUtil.updataName("阁楼", "工具", "", "");
        waitFor(() -> events.codes.contains(Config.EVENTBUS_UPDAT_REFRESH));
        assertNull(DBUtil.queryOptionsSorts("阁楼"));
    }

    @Test
    public void uploadedItemIsSavedWithItsOptions() throws Exception {
        register("net-upload");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(screen.getCacheDir(), "photo.jpeg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo's content is five ASCII bytes, and the checks below look at keys and saved
            // fields, not at the content.
            out.write("photo".getBytes());
        }
        ItemsBeansBean bean = item("雨伞", "玄关", "日用");
        // The time the add screen opened, as millisecond text, passed through to
        // checkUploadStatus.
        String opened = String.valueOf(System.currentTimeMillis());
        // As the add screen saves an item with a photo: upload, then ask which items arrived.
        AliYunOssUploadUtil.getInstance(screen).getToken(photo.getPath(), null, bean, new AliYunOssUploadUtil.OnUploadFile() {
            @Override
            public void onUploadFileSuccess(Object result) {
                APPHttpUtil.checkUploadStatus(screen, (List) result, bean, opened);
            }

            @Override
            public void onUploadFileFailed(String error) {
            }
        });
        // The assertions below run only after checkUploadStatus has finished the screen.
        waitFor(screen::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ItemsBeansBean saved = DBUtil.queryItemsAll().get(0);
        assertEquals("雨伞", saved.getItems_name());
        // The upload set img_url on the bean it was given, and the saved row carries the same
        // value.
        assertEquals(bean.getImg_url(), saved.getImg_url());
        // %2F is an encoded "/", so the key lies under a picture folder named after the user id
        // net-upload.
        assertTrue(saved.getImg_url().startsWith("pid1001%2Fpicture%2Fnet-upload%2F"));
        // Saving also adds the item's sort to both the "全部" list and the room's own list.
        assertEquals("日用", DBUtil.queryOptionsSorts("全部").getData_value());
        assertEquals("日用", DBUtil.queryOptionsSorts("玄关").getData_value());
    }

    /** What the uploader reports for the photo at path or the list of paths: the uploaded beans, or the failure. */
    private static Object upload(String path, List<String> paths) {
        // The callback result is passed back through an AtomicReference. It holds either the list
        // of uploaded beans or the error text.
        AtomicReference<Object> reply = new AtomicReference<>();
        AliYunOssUploadUtil.getInstance(RuntimeEnvironment.getApplication()).getToken(path, paths, item("书", "书房", "书籍"), new AliYunOssUploadUtil.OnUploadFile() {
            @Override
            public void onUploadFileSuccess(Object result) {
                reply.set(result);
            }

            @Override
            public void onUploadFileFailed(String error) {
                reply.set(error);
            }
        });
        // Returns what waitFor gives back for the reference.
        return waitFor(reply::get);
    }

    private static String photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("photo".getBytes());
        }
        return photo.getPath();
    }

    @Test
    public void severalPhotosReportEachUploadedOneWithItsOwnKey() throws Exception {
        register("net-batch");
        // The list ends in an empty entry.
        List<?> uploaded = (List<?>) upload(null, new ArrayList<>(Arrays.asList(photo("a"), photo("b"), "")));
        // Two files give two beans, and the empty third entry gives none.
        assertEquals(2, uploaded.size());
        // Each photo got its own key.
        assertNotEquals(((ItemsBeansBean) uploaded.get(0)).getImg_url(), ((ItemsBeansBean) uploaded.get(1)).getImg_url());
    }

    @Test
    public void aSinglePhotoLeavesTheListAlone() throws Exception {
        register("net-single");
        List<String> paths = new ArrayList<>(Arrays.asList(photo("b"), photo("c")));
        // When a single path is given, only that photo is uploaded, and the two listed paths are
        // neither uploaded nor removed from the list.
        assertEquals(1, ((List<?>) upload(photo("a"), paths)).size());
        assertEquals(2, paths.size());
    }

    @Test
    public void unreachableServerReportsFailure() throws Exception {
        // Stopping the server first makes every call below fail to connect. The finally block
        // restarts it so later tests find it running.
        ReplacementServer.stop();
        try {
            // The listener receives the text "failure:-4" instead of a reply body.
            assertEquals("failure:-4", call(l -> HttpManager.getInstance().getAllData(l)));
            // A saved photo whose status check can't reach the server closes the progress dialog.
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            Dialog progress = DialogUtil.showProgress(screen, "正在保存数据...");
            // A null bean and an empty time are passed, so only the failure handling runs.
            APPHttpUtil.checkUploadStatus(screen, Collections.singletonList(item("雨伞", "玄关", "日用")), null, "");
            waitFor(() -> !progress.isShowing());
        } finally {
            ReplacementServer.start();
        }
    }
}
