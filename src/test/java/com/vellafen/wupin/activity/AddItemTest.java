/*
 * Adds items through the main screen's photo, album, multi-pick, shop and book buttons, then
 * checks the local database, the uploaded picture and the home list. A photo goes from camera or
 * album through the image editor to AddWPActivity, where name, room, location and category are
 * filled in before saving. A scanned code skips the editor and prefills the form, either from the
 * replacement server's catalogue or as a book. Several album photos pass through a multi-pick grid
 * and a preview, and each one becomes its own item. Tests that save without the VIP step mark the
 * user as paid first.
 */
package com.vellafen.wupin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.zxing.BarcodeFormat;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.editimage.editimage.EditImageActivity;
import com.vellafen.wupin.editimage.editimage.view.CropImageView;
import com.vellafen.wupin.editimage.picchooser.SelectPictureActivity;
import com.vellafen.wupin.editimage.picchooser.SpellPictureActivity;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.server.ReplacementServer;
import com.vellafen.wupin.utils.PictureUtil;
import com.vellafen.wupin.zxinglibrary.android.CaptureActivity;
import com.vellafen.wupin.zxinglibrary.camera.FrameSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding items: from a photo (camera or album), several at once, and from a scanned code. */
public class AddItemTest extends ItemTestCase {

    @Test
    public void cameraPhotoBecomesAnItem() throws Exception {
        MainActivity main = startLoggedIn("i8a-camera");
        addLocation("抽屉");

        centre(main, R.id.btn_photograph);
        // The camera intent is the one the main activity started for a result, so its answer is
        // delivered back below with receiveResult.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the photo where the camera would: under external storage, at the shared photo
        // URI's path with its /external_path prefix removed.
        jpeg(new File(Environment.getExternalStorageDirectory(), PictureUtil.photoURI.getPath().replace("/external_path", "")));
        // RESULT_OK comes with no data intent, as a camera returns when it writes to the URI it
        // was given, so the app has to read the file it named.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        // The 64x48 photo is turned a quarter turn, then cut to the frame from its centre to past its corner.
        EditImageActivity edit = next(EditImageActivity.class);
        CropImageView photo = edit.findViewById(R.id.iv_image);
        waitFor(() -> photo.getBitmap() != null && photo.getWidth() > 0);
        click(edit.findViewById(R.id.btn_rotate));
        drag(photo, photo.getWidth() / 2f, photo.getHeight() / 2f, photo.getWidth(), photo.getHeight());
        click(edit.findViewById(R.id.tv_right));
        AddWPActivity add = next(AddWPActivity.class);
        type(add.getWindow().getDecorView(), R.id.ed_wpname, "台灯");
        type(add.getWindow().getDecorView(), R.id.ed_wpnum, "2");
        type(add.getWindow().getDecorView(), R.id.ed_wpprice, "99");
        pickAll(add, "书房", "抽屉", "电器");
        click(add.findViewById(R.id.tv_totime));
        click(popup().findViewById(R.id.btn_sure));
        saveBehindVip(add, "i8a-camera");

        ItemsBeansBean lamp = item("台灯");
        assertEquals("书房", lamp.getStoreRoom());
        assertEquals("抽屉", lamp.getStoreLocation());
        assertEquals("电器", lamp.getItemsSort());
        assertEquals("img_5", lamp.getImgSort());
        // The count of two and the price of 99 are stored as typed; the price stays a string.
        assertEquals(2, lamp.getItemsNum());
        assertEquals("99", lamp.getPrice());
        // Confirming the date popup without changing anything still sets to_time above zero.
        assertTrue(lamp.getTo_time() > 0);
        // The upload key is URL-encoded, with %2F for each slash, and sits in the user's own
        // folder.
        assertTrue(lamp.getImg_url().startsWith("pid1001%2Fpicture%2Fi8a-camera%2F"));
        BufferedImage stored = ImageIO.read(new URL(Config.HOST + lamp.getImg_url()));
        // Turned a quarter, the 64x48 photo becomes 48x64. Keeping the part from its centre to its
        // corner halves each side: 48/2 = 24 wide and 64/2 = 32 high.
        assertEquals(24, stored.getWidth());
        assertEquals(32, stored.getHeight());
        // The new category joins both the room's sort list and the all-rooms list.
        assertTrue(DBUtil.queryOptionsSorts("书房").getData_value().contains("电器"));
        assertTrue(DBUtil.queryOptionsSorts("全部").getData_value().contains("电器"));
        // The item holds two pieces, yet the row shows 1个: the home row counts saved items in the
        // category, not their quantity.
        assertEquals("1个", text(row(homePage(main, "全部"), R.id.tv_tips, "电器"), R.id.tv_num));
    }

    @Test
    public void scannedShopBarcodeAndBookBecomeItems() throws Exception {
        MainActivity main = startLoggedIn("i8a-scan");
        ReplacementServer.markPaid("i8a-scan");
        addLocation("柜子");
        // A catalogue entry keyed by GTIN. The scan below carries the same 13 digits, so the form
        // is filled from this entry.
        ItemsBeansBean known = new ItemsBeansBean();
        known.setGtin("6901234567892");
        known.setItems_name("洗发水");
        known.setBrand("清风");
        known.setPrice("35.5");
        ReplacementServer.addCatalogue(known);

        centre(main, R.id.btn_shop);
        // The frame is set before the scanner opens, so this is the image it reads once it starts.
        FrameSource.setFrame(frame("6901234567892", BarcodeFormat.EAN_13, 400, 200));
        next(CaptureActivity.class);
        AddWPActivity add = next(AddWPActivity.class);
        assertEquals("洗发水", text(add.getWindow().getDecorView(), R.id.ed_wpname));
        assertEquals("清风", text(add.getWindow().getDecorView(), R.id.ed_wpbranch));
        // The catalogue's 35.5 is shown with two decimals.
        assertEquals("35.50", text(add.getWindow().getDecorView(), R.id.ed_wpprice));
        pickAll(add, "卫生间", "柜子", "日用品");
        save(add);
        ItemsBeansBean shampoo = item("洗发水");
        assertEquals("6901234567892", shampoo.getGtin());
        // Type 1 marks an item from a shop code; the book below gets type 2.
        assertEquals(1, shampoo.getItemsType());

        // A book the catalogue doesn't know: its ISBN, filed under 图文书籍, in the last room and location.
        centre(main, R.id.btn_book);
        FrameSource.setFrame(frame("9787020002207", BarcodeFormat.EAN_13, 400, 200));
        next(CaptureActivity.class);
        add = next(AddWPActivity.class);
        assertEquals("书籍名称", text(add.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("9787020002207", text(add.getWindow().getDecorView(), R.id.ed_isbn));
        assertEquals("图文书籍", text(add.getWindow().getDecorView(), R.id.ed_wpsort));
        type(add.getWindow().getDecorView(), R.id.ed_wpname, "红楼梦");
        save(add);
        ItemsBeansBean book = item("红楼梦");
        assertEquals(2, book.getItemsType());
        assertEquals("img_146", book.getImgSort());
        // Nothing was picked on the book form, so room and location match the shampoo saved just
        // before.
        assertEquals("卫生间", book.getStoreRoom());
        assertEquals("柜子", book.getStoreLocation());
    }

    @Test
    public void albumPhotoIsRefusedUntilEveryRequiredFieldIsFilled() throws Exception {
        MainActivity main = startLoggedIn("i8a-album");
        ReplacementServer.markPaid("i8a-album");
        addLocation("衣柜");
        gallery(1);
        centre(main, R.id.btn_album);
        SelectPictureActivity select = next(SelectPictureActivity.class);
        GridView grid = select.findViewById(R.id.grid_view);
        // The grid holds one cell more than the gallery's single photo, so the photo sits at index
        // 1.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        click(cell(grid, 1).findViewById(R.id.rlItem));
        EditImageActivity edit = next(EditImageActivity.class);
        click(edit.findViewById(R.id.tv_right));
        AddWPActivity add = next(AddWPActivity.class);

        // Each refusal names the first empty field, in the order name, room, location, sort.
        // Filling that field moves the message on to the next one.
        refused(add, "物品名称不能为空");
        type(add.getWindow().getDecorView(), R.id.ed_wpname, "毛衣");
        refused(add, "房间不能为空");
        pickPlace(add, R.id.btn_room, "主卧");
        refused(add, "位置不能为空");
        pickPlace(add, R.id.btn_location, "衣柜");
        refused(add, "分类不能为空");
        pickSort(add, "衣物");
        save(add);
        ItemsBeansBean sweater = item("毛衣");
        assertEquals("主卧", sweater.getStoreRoom());
        assertTrue(sweater.getImg_url().startsWith("pid1001%2Fpicture%2Fi8a-album%2F"));
        // None of the four refused saves stored anything; only the final save is in the database.
        assertEquals(1, DBUtil.queryItemsAll().size());
    }

    /**
     * Presses save and expects the given toast while the form stays open, which shows nothing was
     * saved.
     */
    private static void refused(AddWPActivity add, String why) {
        click(add.findViewById(R.id.tv_right));
        assertEquals(why, ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void severalPhotosConfirmedInThePreviewBecomeItems() throws Exception {
        MainActivity main = startLoggedIn("i8a-batch");
        ReplacementServer.markPaid("i8a-batch");
        addLocation("书架");
        gallery(3);
        centre(main, R.id.btn_all_album);
        SpellPictureActivity spell = next(SpellPictureActivity.class);
        GridView grid = spell.findViewById(R.id.grid_view);
        // Unlike the single-pick grid, this grid holds exactly one cell per photo.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            click(cell(grid, i).findViewById(R.id.icon));
        }
        // The counter rises with each tap.
        assertEquals("3", text(spell.getWindow().getDecorView(), R.id.tv_num));
        click(spell.findViewById(R.id.tv_yulan));
        PreviewImageActivity preview = next(PreviewImageActivity.class);
        assertEquals("3", text(preview.getWindow().getDecorView(), R.id.tv_num));
        click(preview.findViewById(R.id.tv_ok));

        AddWPActivity add = next(AddWPActivity.class);
        // Confirming the preview also closes the multi-pick screen.
        assertTrue(spell.isFinishing());
        ViewGroup thumbnails = add.findViewById(R.id.ll_layoutt);
        assertEquals(3, thumbnails.getChildCount());
        // A photo picked by mistake is taken out.
        click(thumbnails.getChildAt(1).findViewById(R.id.iv_delete));
        assertEquals(2, thumbnails.getChildCount());
        type(add.getWindow().getDecorView(), R.id.ed_wpname, "笔记本");
        pickAll(add, "书房", "书架", "文具");
        save(add);
        List<ItemsBeansBean> saved = DBUtil.queryItemsAll();
        // One item is saved per remaining photo. Each shares the typed name and fields but has its
        // own uploaded image.
        assertEquals(2, saved.size());
        assertEquals("笔记本", saved.get(0).getItems_name());
        assertEquals("笔记本", saved.get(1).getItems_name());
        assertNotEquals(saved.get(0).getImg_url(), saved.get(1).getImg_url());
    }

    @Test
    public void severalPhotosStopAtTwenty() throws Exception {
        // No login is needed to reach the multi-pick limit.
        MainActivity main = start();
        gallery(21);
        centre(main, R.id.btn_all_album);
        SpellPictureActivity spell = next(SpellPictureActivity.class);
        GridView grid = spell.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 21);
        for (int i = 0; i < 21; i++) {
            click(cell(grid, i).findViewById(R.id.icon));
        }
        // The 21st tap raises a dialog, and the counter stays at its cap of 20.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("20", text(spell.getWindow().getDecorView(), R.id.tv_num));
    }

    /** A finger dragged across the view. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Sends down, move and up events at 0, 10 and 20 ms. The move jumps straight to the end
        // point, so the view sees the drag as one step.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
