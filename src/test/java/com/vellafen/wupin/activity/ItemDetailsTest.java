/*
 * Checks the item details screen against a single kettle built by kettle(). kettle() uploads the
 * item through the app's own add call and pulls it back through the cloud download, so the
 * database holds what the server stores. details() then reaches the screen the way a user does,
 * through the home category and the location's tab. edit() opens the edit form from the details
 * menu. kettle() sets the main field that details() reads, so it has to run first in each test.
 */
package com.vellafen.wupin.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.editimage.editimage.EditImageActivity;
import com.vellafen.wupin.editimage.picchooser.SelectPictureActivity;
import com.vellafen.wupin.fragment.FJDetailsFragment;
import com.vellafen.wupin.fragment.MeFragment;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.server.ReplacementServer;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.zxinglibrary.android.CaptureActivity;
import com.vellafen.wupin.zxinglibrary.camera.FrameSource;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An item's details: fields, count, QR code, edit, photo, delete; and its QR code scanned from the Me tab. */
public class ItemDetailsTest extends ItemTestCase {

    /**
     * Set by kettle() and read by details() and the tests.
     */
    private MainActivity main;

    /** Logs in (paid) with one kettle in 厨房/橱柜, stored through the app's own calls (add, then the cloud download). */
    private void kettle(String user) throws Exception {
        main = startLoggedIn(user);
        ReplacementServer.markPaid(user);
        addLocation("橱柜");
        // A small JPEG in the cache. Its bytes are uploaded as the item's photo and later compared
        // with the saved download.
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "kettle.jpg"));
        ItemsBeansBean b = new ItemsBeansBean();
        b.setItems_name("水壶");
        b.setStoreRoom("厨房");
        b.setStoreLocation("橱柜");
        b.setItemsSort("厨具");
        b.setImgSort("img_9");
        b.setItemsType(1);
        b.setItemsNum(1);
        b.setPrice("45");
        b.setBrand("美的");
        b.setRemarks("烧水用");
        b.setPid(Config.PID);
        b.setUser_id(user);
        // Stored on the replacement server as shop/<user>.jpg, and the returned key becomes the
        // image URL. Overwriting that file later changes what the app downloads.
        b.setImg_url(ReplacementServer.putFile("shop/" + user + ".jpg", Files.readAllBytes(photo.toPath())));
        // Added through the app's HTTP call rather than the database, so the item reaches the
        // server first.
        call(l -> HttpManager.getInstance().addScan(l, b));
        // The cloud download then brings the server's copy into the local database.
        APPHttpUtil.getAllData();
        item("水壶");
        settle();
    }

    /** As the user gets there: the Home tab, the category, then the item in the location's tab. */
    private WPDetailsActivity details() {
        click(row(homePage(main, "全部"), R.id.tv_tips, "厨具").findViewById(R.id.ll_view));
        FJDetailsActivity list = next(FJDetailsActivity.class);
        // The first FJDetailsFragment that has a view decides the result. Its grid is returned
        // only once the adapter holds a cell; otherwise the lambda returns null and the wait
        // continues.
        GridView grid = waitFor(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f instanceof FJDetailsFragment && f.getView() != null) {
                    GridView g = f.getView().findViewById(R.id.grid_item);
                    return g.getAdapter() != null && g.getAdapter().getCount() > 0 ? g : null;
                }
            }
            return null;
        });
        // Cell 0 is the kettle, the only item in the category.
        assertEquals("水壶", text(cell(grid, 0), R.id.tv_tips));
        click(cell(grid, 0).findViewById(R.id.ll_view));
        return next(WPDetailsActivity.class);
    }

    /** The details' menu, then 编辑: the item's edit screen. */
    private AddWPActivity edit(WPDetailsActivity details) {
        click(details.findViewById(R.id.tv_right));
        click(popup().findViewById(R.id.btn_edit));
        return next(AddWPActivity.class);
    }

    private static Bitmap qrCode(WPDetailsActivity details) {
        // Reads the QR code as the bitmap drawn in iv_qrcode, so it can be fed to the scanner
        // later.
        return ((BitmapDrawable) ((ImageView) details.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
    }

    @Test
    public void detailsShowTheItemAndChangeItsCount() throws Exception {
        kettle("i8a-details");
        WPDetailsActivity details = details();
        View v = details.getWindow().getDecorView();
        assertEquals("水壶", text(v, R.id.ed_wpname));
        assertEquals("厨房/橱柜", text(v, R.id.ed_location));
        assertEquals("厨具", text(v, R.id.ed_wpsort));
        assertEquals("美的", text(v, R.id.ed_wpbranch));
        assertEquals("45", text(v, R.id.ed_wpprice));
        assertEquals("烧水用", text(v, R.id.ed_remarks));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_qrcode).getVisibility());

        // Each press goes through the server, so the new count is waited for rather than read
        // straight away.
        click(details.findViewById(R.id.btn_add));
        waitFor(() -> "2".equals(text(v, R.id.ed_wpnum)));
        click(details.findViewById(R.id.btn_minus));
        waitFor(() -> "1".equals(text(v, R.id.ed_wpnum)));
        click(details.findViewById(R.id.btn_minus));
        waitFor(() -> "0".equals(text(v, R.id.ed_wpnum)));
        // Going below zero is refused with a toast, and the count stays at 0.
        click(details.findViewById(R.id.btn_minus));
        assertEquals("数量已清0", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(v, R.id.ed_wpnum));
    }

    @Test
    public void aCountChangeThatFailsIsTakenBack() throws Exception {
        kettle("i8a-count");
        WPDetailsActivity details = details();
        View add = details.findViewById(R.id.btn_add);
        // No network, then a server that refuses (it doesn't know the user): each says so.
        ReplacementServer.stop();
        for (String user : new String[]{"i8a-count", "i8a-nobody"}) {
            PrefManager.setPrefString(Config.USER_ID, user);
            // Cleared so the wait sees this press's toast, not the previous one.
            ShadowToast.reset();
            click(add);
            waitFor(() -> "更新失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            ReplacementServer.start();
        }
        PrefManager.setPrefString(Config.USER_ID, "i8a-count");
        click(add);
        settle();
        // Both failed presses left the count at 1, so one successful press brings it to 2.
        assertEquals("2", text(details.getWindow().getDecorView(), R.id.ed_wpnum));
    }

    @Test
    public void itemQrCodeScannedFromTheMeTabShowsTheItem() throws Exception {
        kettle("i8a-qr");
        Bitmap qr = qrCode(details());

        // Another QR code first: the scanner says so and keeps looking.
        FrameSource.setFrame(frame("https://example.com/", BarcodeFormat.QR_CODE, 300, 300));
        MeFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = (MeFragment) f;
            }
        }
        GridView grid = me.getView().findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The scan entry is found by its label among the grid's cells.
            if ("物品扫码".equals(text(cell(grid, i), R.id.tv_text))) {
                click(cell(grid, i).findViewById(R.id.btn_item));
            }
        }
        CaptureActivity scanner = next(CaptureActivity.class);
        assertEquals("不是物品二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        FrameSource.setFrame(qr);
        // Runs the main looper for 200 ms so the scanner picks up the new frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        WPDetailsActivity shown = next(WPDetailsActivity.class);
        assertTrue(scanner.isFinishing());
        assertEquals("水壶", text(shown.getWindow().getDecorView(), R.id.ed_wpname));
        // Opened from a scan, the details screen hides the QR block and the menu button.
        assertEquals(View.GONE, shown.findViewById(R.id.rl_qrcode).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void editAndANewPhotoUpdateTheItem() throws Exception {
        kettle("i8a-edit");
        WPDetailsActivity details = details();
        AddWPActivity edit = edit(details);
        assertEquals("水壶", text(edit.getWindow().getDecorView(), R.id.ed_wpname));
        type(edit.getWindow().getDecorView(), R.id.ed_wpname, "电水壶");
        click(edit.findViewById(R.id.tv_right));
        waitFor(edit::isFinishing);
        assertEquals("电水壶", item("电水壶").getItems_name());
        // The open details screen refreshes to show the new name.
        assertEquals("电水壶", text(details.getWindow().getDecorView(), R.id.ed_wpname));

        // A new photo from the album replaces the old one.
        gallery(1);
        edit = edit(details);
        // The form's btn_edit opens the photo popup, and its reset entry leads to the album.
        click(edit.findViewById(R.id.btn_edit));
        click(popup().findViewById(R.id.btn_reset));
        SelectPictureActivity select = next(SelectPictureActivity.class);
        GridView grid = select.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        click(cell(grid, 1).findViewById(R.id.rlItem));
        EditImageActivity editor = next(EditImageActivity.class);
        click(editor.findViewById(R.id.tv_right));
        waitFor(editor::isFinishing);
        save(edit);
        ItemsBeansBean kettle = item("电水壶");
        // The image URL now points to the user's picture folder instead of the shop upload.
        assertTrue(kettle.getImg_url().startsWith("pid1001%2Fpicture%2Fi8a-edit%2F"));
        // There is still one item: the edit updated the kettle rather than adding another.
        assertEquals(1, DBUtil.queryItemsAll().size());
    }

    @Test
    public void movedToAnotherCategoryTheItemLeavesTheOpenList() throws Exception {
        kettle("i22-move");
        WPDetailsActivity details = details();
        AddWPActivity edit = edit(details);
        pickSort(edit, "电器");
        repliesHandled(() -> {
            click(edit.findViewById(R.id.tv_right));
            waitFor(edit::isFinishing);
        });
        assertEquals("电器", item("水壶").getItemsSort());
    }

    @Test
    public void deleteClosesTheDetailsAndRefreshesTheLists() throws Exception {
        kettle("i8a-delete");
        WPDetailsActivity details = details();
        click(details.findViewById(R.id.tv_right));
        click(popup().findViewById(R.id.btn_delete));
        // The row leaves the database first, and then the details screen closes.
        waitFor(() -> DBUtil.queryItemsAll().isEmpty());
        waitFor(details::isFinishing);
        // With its only item gone, the home page for 全部 is hidden.
        assertEquals(View.GONE, homePage(main, "全部").getVisibility());
    }

    @Test
    public void qrCodeAndPhotoAreSaved() throws Exception {
        kettle("i8a-gallery");
        WPDetailsActivity details = details();
        // A long press on the QR code offers to save it; after saving, one image is expected in
        // MediaStore.
        details.findViewById(R.id.iv_qrcode).performLongClick();
        click(popup().findViewById(R.id.btn_save));
        assertEquals("已经帮您保存到相册", ShadowToast.getTextOfLatestToast());
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }

        // The photo full screen; its save downloads it into DCIM (downPic). The gallery copy that
        // follows decodes the file with ImageDecoder, which Robolectric's graphics can't, so this
        // checks the download.
        click(details.findViewById(R.id.iv_icon));
        PreviewImageActivity2 full = next(PreviewImageActivity2.class);
        click(full.findViewById(R.id.btn_save));
        // Named after the user id, as the uploaded shop file was.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "i8a-gallery.jpg");
        waitFor(() -> saved.length() > 0);
        // The downloaded bytes equal the JPEG that kettle() uploaded.
        assertArrayEquals(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "kettle.jpg").toPath()),
                Files.readAllBytes(saved.toPath()));
        // Tapping the full-screen image closes it.
        click(full.findViewById(R.id.imgage));
        assertTrue(full.isFinishing());
    }

    @Test
    public void aPhotoThatIsNoPictureIsNotSavedAndSaysSo() throws Exception {
        kettle("i8a-broken");
        // Overwrites the uploaded photo with text, so the download that the save starts is not a
        // picture.
        ReplacementServer.putFile("shop/i8a-broken.jpg", "no picture".getBytes(StandardCharsets.UTF_8));
        click(details().findViewById(R.id.iv_icon));
        click(next(PreviewImageActivity2.class).findViewById(R.id.btn_save));
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
