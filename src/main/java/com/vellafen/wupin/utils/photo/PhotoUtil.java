/*
 * Builds picture albums from the media store. It queries every external image's file path, newest
 * modified first, and groups the paths by parent folder. A LinkedHashMap keyed by folder path
 * keeps the albums in the order their first, newest picture appears. Each album keeps its paths in
 * query order.
 */
package com.vellafen.wupin.utils.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoUtil {

    /**
     * The phone's pictures grouped by folder, newest first; the album holding the newest picture
     * comes first.
     */
    public static List<FileTraversal> LocalImgFileList(Context context) {
        Map<String, FileTraversal> albums = new LinkedHashMap<>();
        // Only the DATA column, the file path, is requested, which is why column index 0 is read
        // below.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File folder = new File(path).getParentFile();
                // Keying by the full folder path keeps two same-named folders in different places
                // as separate albums.
                String key = folder == null ? "" : folder.getAbsolutePath();
                FileTraversal album = albums.get(key);
                if (album == null) {
                    album = new FileTraversal();
                    album.filename = folder == null ? "" : folder.getName();
                    albums.put(key, album);
                }
                album.filecontent.add(path);
            }
            cursor.close();
        }
        // A null cursor yields an empty list.
        return new ArrayList<>(albums.values());
    }
}
