package com.vellafen.wupin.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.vellafen.wupin.AppTestCase;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.fragment.FJFragment;
import com.vellafen.wupin.fragment.HomeFragment;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.server.ReplacementServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the item screens: popups, list cells, the pickers and the save behind the VIP check. */
abstract class ItemTestCase extends AppTestCase {

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void centre(MainActivity main, int button) {
        click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(2));
        click(popup().findViewById(button));
    }

    /** A real JPEG picture at file. */
    static File jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** The cell at position, built and bound by the list's own adapter. */
    static View cell(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The row whose text view textId shows text, built and bound by the list's own adapter, once loaded. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int textId, String text) {
        return waitFor(() -> {
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
            for (int i = 0; i < a.getItemCount(); i++) {
                RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
                a.bindViewHolder(h, i);
                if (text.equals(text(h.itemView, textId))) {
                    return h.itemView;
                }
            }
            return null;
        });
    }

    /** Picks a room or a location in the picker that button opens. */
    void pickPlace(AddWPActivity add, int button, String name) {
        click(add.findViewById(button));
        CustomManageActivity picker = next(CustomManageActivity.class);
        click(row(picker.findViewById(R.id.recyView), R.id.tv_name, name));
    }

    /** Picks a category in the category screen; its result goes back to the item screen as Android hands it. */
    void pickSort(AddWPActivity add, String name) {
        click(add.findViewById(R.id.btn_sort));
        WPSortManageActivity picker = next(WPSortManageActivity.class);
        click(row(picker.findViewById(R.id.recyclerview), R.id.tv_name, name).findViewById(R.id.btn_item));
        assertTrue(picker.isFinishing());
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Adds a location to the account's list through the app's own call. */
    static void addLocation(String name) {
        APPHttpUtil.updataName(Config.DATA_LOCATION, "全部," + name, "", name);
        waitFor(() -> DBUtil.queryOptionsSorts(Config.DATA_LOCATION).getData_value().contains(name));
    }

    void pickAll(AddWPActivity add, String room, String location, String sort) {
        pickPlace(add, R.id.btn_room, room);
        pickPlace(add, R.id.btn_location, location);
        pickSort(add, sort);
    }

    /** A camera frame that shows the code. */
    static Bitmap frame(String text, BarcodeFormat format, int width, int height) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode(text, format, width, height);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    static void save(AddWPActivity add) {
        click(add.findViewById(R.id.tv_right));
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** The phone's gallery (Robolectric's MediaStore) is given these pictures, in one album. */
    static void gallery(int count) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                jpeg(new File(c.getString(0)));
            }
        }
    }

    /** The categories list of the room's page on the Home tab. */
    static RecyclerView homePage(MainActivity main, String room) {
        return waitFor(() -> {
            for (Fragment home : main.getSupportFragmentManager().getFragments()) {
                if (home instanceof HomeFragment) {
                    for (Fragment page : home.getChildFragmentManager().getFragments()) {
                        if (page instanceof FJFragment && room.equals(page.getArguments().getString("name")) && page.getView() != null) {
                            return (RecyclerView) page.getView().findViewById(R.id.recyclerview);
                        }
                    }
                }
            }
            return null;
        });
    }

    /**
     * Saves: an unpaid account gets the VIP dialog and nothing is stored; once the account is paid
     * the save goes through, the screen closes with "保存成功".
     */
    void saveBehindVip(AddWPActivity add, String user) {
        click(add.findViewById(R.id.tv_right));
        Dialog vip = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_left) != null ? d : null;
        });
        assertEquals("开通会员后即可保存物品", text(vip.getWindow().getDecorView(), R.id.tv_content));
        idle();
        assertTrue(DBUtil.queryItemsAll().isEmpty());
        assertFalse(add.isFinishing());
        vip.dismiss();
        ReplacementServer.markPaid(user);
        save(add);
    }

    static ItemsBeansBean item(String name) {
        return waitFor(() -> {
            for (ItemsBeansBean b : DBUtil.queryItemsAll()) {
                if (name.equals(b.getItems_name())) {
                    return b;
                }
            }
            return null;
        });
    }
}
