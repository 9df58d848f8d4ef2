/*
 * Lets the user pick a local image from a grid, or take a new photo, and hands the chosen path to
 * the image editor. initData fills the grid with a take-photo sentinel followed by the first image
 * folder from PhotoUtil. It also builds a per-folder summary list that the title-bar popup shows,
 * and picking a folder there swaps the grid contents. Choosing an image opens EditImageActivity
 * with a fresh output file and finishes this screen. The activity also finishes on a matching
 * EventBus refresh event or after a photo result; it registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.vellafen.wupin.editimage.picchooser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.editimage.editimage.EditImageActivity;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.FileUtils;
import com.vellafen.wupin.utils.PictureUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.utils.photo.FileTraversal;
import com.vellafen.wupin.utils.photo.PhotoUtil;
import com.vellafen.wupin.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPictureActivity extends BaseActivity {

    /**
     * The views below are assigned by ButterKnife.bind in onCreate, so they are null until then.
     */
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.grid_view)
    GridView grid_view;

    /**
     * Backs the grid; entries are absolute file paths, except the sentinel string that stands for
     * the take-photo tile.
     */
    private CommonAdapter<String> adapter;
    private List<String> listData;
    /**
     * Image folders from PhotoUtil.LocalImgFileList; stays null until initData loads them, and its
     * order matches hashMapList, so a popup index selects the same folder here.
     */
    private List<FileTraversal> fileTraversals;
    /**
     * One map per folder with the keys filecount, imgpath (the folder's first image, used as
     * cover) and filename, fed to the folder popup.
     */
    private List<HashMap<String, String>> hashMapList;
    /**
     * Flag forwarded to EditImageActivity; initView overwrites this empty default with the intent
     * extra, which is null when the activity was not launched through start.
     */
    private String replace="";

    /**
     * Launches the picker with the extra "replace" under Config.EVENTBUS_UPDAT_REPLACE, which
     * initView reads back into replace.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SelectPictureActivity.class);
        intent.putExtra(Config.EVENTBUS_UPDAT_REPLACE,"replace");
        context.startActivity(intent);
    }

    /**
     * Universal Image Loader settings: memory cache only, EXIF orientation respected, and decoding
     * downsampled by powers of two in RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) to
     * keep thumbnails small.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder().
            resetViewBeforeLoading(true).
            cacheInMemory(true).
            cacheOnDisk(false).
            considerExifParams(true).
            imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
            bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(R.layout.activity_select_picture);
        EventBus.getDefault().register(this);
        setStatusBarTransparent();
        ButterKnife.bind(this);
        checkInitImageLoader();
        // initView runs before initData; its listeners only touch listData, adapter and
        // fileTraversals when clicked, after initData has created them.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibratorUtil.instance().click();
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibratorUtil.instance().click();
                // The popup reports the chosen row as an Integer index into hashMapList, which is
                // also the matching index into fileTraversals.
                PopWindowUtil.showPhoto(SelectPictureActivity.this, tv_right,hashMapList, new ResultListener() {
                    @Override
                    public void onResultLisener(Object data) {
                        if(fileTraversals.get((Integer) data)!=null&&fileTraversals.get((Integer) data).filecontent!=null)
                        {
                            // Rebuilds the grid as the sentinel tile followed by that folder's
                            // files, so the take-photo tile stays at position 0 for every folder.
                            listData.clear();
                            listData.add("拍照");
                            listData.addAll(fileTraversals.get((Integer) data).filecontent);
                            adapter.setData(listData);
                        }
                    }
                });
            }
        });
        replace = getIntent().getStringExtra(Config.EVENTBUS_UPDAT_REPLACE);
        // mReplace is not declared here; it is inherited state that receives the same value.
        mReplace = replace;
    }

    @Override
    protected void initData() {
        // The sentinel goes first so the take-photo tile is the first grid cell even before any
        // images load.
        listData = new ArrayList();
        listData.add("拍照");
        hashMapList = new ArrayList();
        adapter = new CommonAdapter<String>(this,listData,R.layout.imageitem) {
            @Override
            public void bindData(int i, ViewHolder holder, final String image) {
                RoundImageView icon = holder.get(R.id.icon);
                final LinearLayout btn_select = holder.get(R.id.btn_select);
                final RelativeLayout rlItem = holder.get(R.id.rlItem);
                // The selection control is hidden because this picker takes one image per tap.
                btn_select.setVisibility(View.GONE);
                if ("拍照".equals(image)) {
                    Glide.with(mContext).load(R.mipmap.img_photo_graph).into(icon);
                } else {
                    // Paths are plain filesystem paths, so the file scheme is prefixed for Glide.
                    Glide.with(mContext).load("file://" + image).into(icon);
                }
                rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("拍照".equals(image)) {
                            // On Android 6.0 and later, camera access goes through a runtime
                            // permission request first; older versions shoot directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                PictureUtil.requestTakePhotoPermissions(SelectPictureActivity.this);
                            }else {
                                PictureUtil.doTakePhoto(SelectPictureActivity.this);
                            }
                        }else {
                            editImageClick(image);
                        }
                    }
                });
            }
        };
        grid_view.setAdapter(adapter);
        // On Android 6.0 and later, the folder scan waits for the runtime permission callback;
        // below that, permissions are granted at install, so the scan runs immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            PictureUtil.requestTakePermissions(this, new ResultListener() {
                @Override
                public void onResultLisener(Object o) {
                    fileTraversals = PhotoUtil.LocalImgFileList(mContext);
                    // With no folders found, the grid keeps only the take-photo tile and the popup
                    // list stays empty.
                    if(fileTraversals==null||fileTraversals.isEmpty()){
                        return ;
                    }
                    // The first folder is shown by default.
                    listData.addAll(fileTraversals.get(0).filecontent);
                    adapter.setData(listData);
                    for (int i = 0; i < fileTraversals.size(); i++) {
                        HashMap<String,String> map = new HashMap<>();
                        // The count is stored as text, e.g. a folder with 12 images gives "12".
                        map.put("filecount",""+fileTraversals.get(i).filecontent.size());
                        map.put("imgpath",fileTraversals.get(i).filecontent.get(0)==null?null:fileTraversals.get(i).filecontent.get(0));
                        map.put("filename",fileTraversals.get(i).filename);
                        hashMapList.add(map);
                    }
                }
            });
        }
        else
        {
            // Same loading steps as the permission callback above, run synchronously.
            fileTraversals = PhotoUtil.LocalImgFileList(this);
            if(fileTraversals==null||fileTraversals.isEmpty()){
                return ;
            }
            listData.addAll(fileTraversals.get(0).filecontent);
            adapter.setData(listData);
            for (int i = 0; i < fileTraversals.size(); i++) {
                HashMap<String,String> map = new HashMap<>();
                map.put("filecount",""+fileTraversals.get(i).filecontent.size());
                map.put("imgpath",fileTraversals.get(i).filecontent.get(0)==null?null:fileTraversals.get(i).filecontent.get(0));
                map.put("filename",fileTraversals.get(i).filename);
                hashMapList.add(map);
            }
        }
    }

    @Override
    protected void resultTakePhoto() {
        // Lets the base class handle the captured photo, then closes the picker.
        super.resultTakePhoto();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo eventBusInfo) {
        // Any event whose code is contained in the refresh constant closes the picker.
        if (Config.EVENTBUS_UPDAT_REFRESH.contains(eventBusInfo.getCode())) {
            finish();
        }
    }

    private void editImageClick(String path) {
        // Passes the source path, a newly generated output file path and the replace flag;
        // finishing removes the picker from the back stack, so back skips past it.
        EditImageActivity.start(this, path,FileUtils.genEditFile().getAbsolutePath(),replace);
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops main-thread events from reaching a destroyed
        // activity.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Alternative loader that lists every image in the external MediaStore on a background thread.
     */
    private final class LoadImageTask extends AsyncTask<String, Void, List<String>> {
        @Override
        protected List<String> doInBackground(String... strings) {
            List<String> result = new ArrayList<>();
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // A null projection fetches all columns; only DATA, the file path, is read.
            Cursor mCursor = getContentResolver().query(imageUri, null, null, null, null);
            // No cursor or no rows yields null rather than an empty list.
            if (mCursor == null || mCursor.getCount() <= 0) {
                return null;
            }
            while (mCursor.moveToNext()) {
                // 获取图片的路径
                String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                File f = new File(path);
                // Rows whose file no longer exists on disk are skipped.
                if (f.exists()) {
                    result.add(path);
                }
            }
            mCursor.close();
            // Reverses the cursor order, so the last rows returned come first.
            Collections.reverse(result);
            return result;
        }

        // 查询完媒体库后回调，并将查询结果传递过来
        @Override
        protected void onPostExecute(List<String> result) {
            // Runs on the UI thread and replaces listData outright, so the resulting list has no
            // take-photo sentinel.
            listData = result;
            adapter.setData(listData);
        }
    }

}
